/*
 * Callback that reports a named item together with its new checked state.
 */
package com.sj.blueeagle;

public interface OnChangedListener
{
	public abstract void OnChanged(String strName, boolean checkState);
}
