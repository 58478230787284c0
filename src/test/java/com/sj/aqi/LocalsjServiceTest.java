/*
 * Tests LocalsjService directly. A new warning read from the service is stored and notified once;
 * the same warning read again posts nothing, and a "nodata" reply stores no warning text. The
 * service's hourly java.util.Timer thread must end when the service is destroyed.
 */
package com.sj.aqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.sj.blueeagle.SqlHelper;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public class LocalsjServiceTest extends AppFixture {

	@Test
	public void newWarningIsStoredAndNotifiedOnce() {
		LocalsjService service = Robolectric.buildService(LocalsjService.class).create().startCommand(0, 1).get();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		service.ResponseOnClick();
		assertEquals("松江区空气重污染蓝色预警$预计未来24小时本区空气质量将达到中度污染，请易感人群减少户外活动。$2026-12-09 10:00:00",
				SqlHelper.ReadWarningData(app));
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		assertEquals("松江区空气重污染蓝色预警", shadowOf(nm).getAllNotifications().get(0).tickerText.toString());

		// Clearing the notifications first means a count of zero after the second call proves that
		// no new notification was posted for the same warning.
		nm.cancelAll();
		service.ResponseOnClick();
		assertEquals(0, shadowOf(nm).getAllNotifications().size());

		service.SaveWarningData("nodata");
		assertEquals("", SqlHelper.ReadWarningData1(app));
	}

	@Test
	public void hourlyTimerStopsWithTheService() throws Exception {
		// Threads that appear only after the service starts and carry java.util.Timer's default
		// "Timer-" name prefix are the service's timers; exactly one is expected.
		Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
		ServiceController<LocalsjService> service = Robolectric.buildService(LocalsjService.class).create().startCommand(0, 1);
		Set<Thread> timers = new HashSet<>(Thread.getAllStackTraces().keySet());
		timers.removeAll(before);
		timers.removeIf(t -> !t.getName().startsWith("Timer-"));
		assertEquals(1, timers.size());
		service.destroy();
		Thread timer = timers.iterator().next();
		timer.join(2000);
		assertFalse(timer.isAlive());
	}
}
