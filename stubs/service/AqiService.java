/*
 * Stand-in for the air-quality SOAP web service that the app calls at R.string.url (namespace
 * http://tempuri.org/), which can't be had here. JDK only. Run it as
 *   java stubs/service/AqiService.java PORT DATA_DIR
 * or start it in-process with AqiService.start(port, dataDir). Every reply is computed from the
 * CSV files in DATA_DIR (AQI by HJ 633-2012); its "now" is the newest hour in hourly.csv.
 * GET requests are served from the files of DATA_DIR (the update package).
 */
package aqiservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class AqiService {
	static final String[] STATIONS = { "0036", "2078", "0037" };
	static final int[] IAQI = { 0, 50, 100, 150, 200, 300, 400, 500 };
	static final double[] SO2_24 = { 0, 50, 150, 475, 800, 1600, 2100, 2620 };
	static final double[] SO2_1 = { 0, 150, 500, 650, 800 };
	static final double[] NO2_24 = { 0, 40, 80, 180, 280, 565, 750, 940 };
	static final double[] NO2_1 = { 0, 100, 200, 700, 1200, 2340, 3090, 3840 };
	static final double[] PM10_24 = { 0, 50, 150, 250, 350, 420, 500, 600 };
	static final double[] CO_24 = { 0, 2, 4, 14, 24, 36, 48, 60 };
	static final double[] CO_1 = { 0, 5, 10, 35, 60, 90, 120, 150 };
	static final double[] O3_1 = { 0, 160, 200, 300, 400, 800, 1000, 1200 };
	static final double[] O3_8 = { 0, 100, 160, 215, 265, 800 };
	static final double[] PM25_24 = { 0, 35, 75, 115, 150, 250, 350, 500 };
	static final String[] QUALITY = { "优", "良", "轻度污染", "中度污染", "重度污染", "严重污染" };
	static final String[] ADVICE = { "各类人群可正常活动", "极少数异常敏感人群应减少户外活动",
			"儿童、老年人及心脏病、呼吸系统疾病患者应减少长时间、高强度的户外锻炼",
			"儿童、老年人及心脏病、呼吸系统疾病患者避免长时间、高强度的户外锻炼，一般人群适量减少户外运动",
			"儿童、老年人及心脏病、肺病患者应停留在室内，停止户外运动，一般人群减少户外运动",
			"儿童、老年人和病人应停留在室内，避免体力消耗，一般人群避免户外活动" };
	static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MM-dd");

	// hourly columns: SO2,NO2,CO,O3,PM10,PM2.5; daily: SO2,NO2,CO,O3_1h,O3_8h,PM10,PM2.5
	final Map<String, TreeMap<LocalDateTime, Double[]>> hourly = new HashMap<>();
	final Map<String, TreeMap<LocalDate, Double[]>> daily = new HashMap<>();
	final List<String[]> warnings;
	final List<String[]> notices;
	final LocalDateTime now;
	final Set<String> devices = ConcurrentHashMap.newKeySet();
	final File dir;

	AqiService(File dir) throws IOException {
		this.dir = dir;
		for (String[] r : csv("hourly.csv")) {
			hourly.computeIfAbsent(r[0], k -> new TreeMap<>()).put(LocalDateTime.parse(r[1], TS), numbers(r));
		}
		for (String[] r : csv("daily.csv")) {
			daily.computeIfAbsent(r[0], k -> new TreeMap<>()).put(LocalDate.parse(r[1]), numbers(r));
		}
		hourly.put("0", district(hourly));
		daily.put("0", district(daily));
		now = hourly.get("0").lastKey();
		warnings = csv("warnings.csv");
		notices = csv("notices.csv");
	}

	List<String[]> csv(String name) throws IOException {
		List<String> lines = Files.readAllLines(new File(dir, name).toPath(), StandardCharsets.UTF_8);
		List<String[]> rows = new ArrayList<>();
		for (String line : lines.subList(1, lines.size())) {
			if (!line.isBlank()) {
				rows.add(line.split(",", -1));
			}
		}
		return rows;
	}

	static Double[] numbers(String[] r) {
		Double[] v = new Double[r.length - 2];
		for (int i = 0; i < v.length; i++) {
			v[i] = r[i + 2].isEmpty() ? null : Double.valueOf(r[i + 2]);
		}
		return v;
	}

	/** The district (site 0): for each time, the mean of the stations' values. */
	static <K> TreeMap<K, Double[]> district(Map<String, TreeMap<K, Double[]>> bySite) {
		TreeMap<K, Double[]> out = new TreeMap<>();
		for (K key : bySite.get(STATIONS[0]).keySet()) {
			List<Double[]> rows = new ArrayList<>();
			for (String s : STATIONS) {
				if (bySite.containsKey(s) && bySite.get(s).containsKey(key)) {
					rows.add(bySite.get(s).get(key));
				}
			}
			Double[] mean = new Double[rows.get(0).length];
			for (int i = 0; i < mean.length; i++) {
				double sum = 0;
				int n = 0;
				for (Double[] r : rows) {
					if (r[i] != null) {
						sum += r[i];
						n++;
					}
				}
				mean[i] = n == 0 ? null : sum / n;
			}
			out.put(key, mean);
		}
		return out;
	}

	static int iaqi(double[] bp, double c) {
		for (int i = 1; i < bp.length; i++) {
			if (c <= bp[i]) {
				return (int) Math.ceil((IAQI[i] - IAQI[i - 1]) / (bp[i] - bp[i - 1]) * (c - bp[i - 1]) + IAQI[i - 1] - 1e-9);
			}
		}
		return 500;
	}

	static int grade(int aqi) {
		return aqi <= 50 ? 1 : aqi <= 100 ? 2 : aqi <= 150 ? 3 : aqi <= 200 ? 4 : aqi <= 300 ? 5 : 6;
	}

	static String fmt(Double v, boolean co) {
		return v == null ? "" : co ? new DecimalFormat("0.0##").format(v) : String.valueOf(Math.round(v));
	}

	/** Mean of column i over the n hours ending at t, missing hours left out. */
	Double mean(String site, LocalDateTime t, int n, int i) {
		double sum = 0;
		int count = 0;
		for (Double[] v : hourly.get(site).subMap(t.minusHours(n - 1), true, t, true).values()) {
			if (v[i] != null) {
				sum += v[i];
				count++;
			}
		}
		return count == 0 ? null : sum / count;
	}

	/** Real-time IAQI and concentration of each parameter at t; null when a pollutant is missing that hour. */
	Map<String, double[]> realtime(String site, LocalDateTime t) {
		Double[] v = hourly.get(site).get(t);
		if (v == null || Arrays.asList(v).contains(null)) {
			return null;
		}
		Map<String, double[]> m = new LinkedHashMap<>();
		double pm25 = mean(site, t, 24, 5), pm10 = mean(site, t, 24, 4), o38 = mean(site, t, 8, 3);
		m.put("PM2.5", new double[] { iaqi(PM25_24, pm25), pm25 });
		m.put("PM10", new double[] { iaqi(PM10_24, pm10), pm10 });
		m.put("SO2", new double[] { v[0] > 800 ? iaqi(SO2_24, mean(site, t, 24, 0)) : iaqi(SO2_1, v[0]), v[0] });
		m.put("NO2", new double[] { iaqi(NO2_1, v[1]), v[1] });
		m.put("CO", new double[] { iaqi(CO_1, v[2]), v[2] });
		m.put("O3-1小时", new double[] { iaqi(O3_1, v[3]), v[3] });
		m.put("O3-8小时", new double[] { o38 > 800 ? iaqi(O3_1, v[3]) : iaqi(O3_8, o38), o38 });
		return m;
	}

	static String primary(Map<String, double[]> m) {
		String p = null;
		for (String k : m.keySet()) {
			if (p == null || m.get(k)[0] > m.get(p)[0]) {
				p = k;
			}
		}
		return p;
	}

	/** AQI of daily values: SO2, NO2, CO, O3 1-h max, O3 8-h max, PM10, PM2.5. */
	static int dayAqi(double... d) {
		int o3 = d[4] > 800 ? iaqi(O3_1, d[3]) : iaqi(O3_8, d[4]);
		return Math.max(Math.max(Math.max(iaqi(SO2_24, d[0]), iaqi(NO2_24, d[1])), Math.max(iaqi(CO_24, d[2]), iaqi(O3_1, d[3]))),
				Math.max(o3, Math.max(iaqi(PM10_24, d[5]), iaqi(PM25_24, d[6]))));
	}

	static String hourLabel(LocalDateTime t) {
		return t.getHour() + "时";
	}

	String call(String method, Map<String, String> p) {
		String site = p.getOrDefault("siteID", "");
		boolean known = hourly.containsKey(site);
		switch (method) {
		case "GetNewSiteAQIData": {
			if (!known || !hourly.get(site).containsKey(now)) {
				return "nodata";
			}
			Map<String, double[]> m = realtime(site, now);
			if (m != null) {
				String k = primary(m);
				int aqi = (int) m.get(k)[0];
				return k + "$" + fmt(m.get(k)[1], k.equals("CO")) + "#Y$" + k + "$" + aqi + "$" + grade(aqi) + "$"
						+ QUALITY[grade(aqi) - 1] + "$" + now.format(TS);
			}
			Double pm = hourly.get(site).get(now)[5];
			int g = pm == null ? 1 : grade(iaqi(PM25_24, pm));
			return "PM2.5$" + fmt(pm, false) + "#N$" + now.format(TS) + "$00" + g + ".png$部分污染物数据缺失，PM2.5浓度水平为"
					+ QUALITY[g - 1] + "$" + ADVICE[g - 1];
		}
		case "GetLast24HourAQI": {
			double o38 = 0;
			for (int h = 0; h < 24; h++) {
				o38 = Math.max(o38, mean("0", now.minusHours(h), 8, 3));
			}
			double o31 = 0;
			for (Double[] v : hourly.get("0").subMap(now.minusHours(23), true, now, true).values()) {
				o31 = Math.max(o31, v[3]);
			}
			int aqi = dayAqi(mean("0", now, 24, 0), mean("0", now, 24, 1), mean("0", now, 24, 2), o31, o38,
					mean("0", now, 24, 4), mean("0", now, 24, 5));
			return aqi + " " + QUALITY[grade(aqi) - 1];
		}
		case "GetAQIDaily": {
			if (!daily.containsKey(site)) {
				return "nodata";
			}
			Map.Entry<LocalDate, Double[]> e = daily.get(site).lastEntry();
			Double[] d = e.getValue();
			int aqi = dayAqi(d[0], d[1], d[2], d[3], d[4], d[5], d[6]);
			return site + "$" + e.getKey() + " 00:00$" + aqi + "$" + QUALITY[grade(aqi) - 1] + "$" + fmt(d[0], false) + "$"
					+ fmt(d[1], false) + "$" + fmt(d[5], false) + "$" + fmt(d[2], true) + "$" + fmt(d[3], false) + "$"
					+ fmt(d[4], false) + "$" + fmt(d[6], false);
		}
		case "GetSiteValueData": {
			if (!known) {
				return "nodata";
			}
			Double[] v = hourly.get(site).get(now);
			Double[] shown = { v[0], v[1], v[2], v[3], mean(site, now, 8, 3), v[5], v[4], mean(site, now, 24, 5), mean(site, now, 24, 4) };
			String[] names = { "SO2_1hr", "NO2_1hr", "CO_1hr", "O3_1hr", "O3_8hr", "PM2.5_1hr", "PM10_1hr", "PM2.5_24hr", "PM10_24hr" };
			StringBuilder sb = new StringBuilder(now.format(TS));
			for (int i = 0; i < names.length; i++) {
				String val = fmt(shown[i], i == 2);
				sb.append(i == 0 ? "$" : "#").append(names[i]).append("$").append(val.isEmpty() ? "/" : val);
			}
			return sb.toString();
		}
		case "GetDayPrimary":
		case "GetNewHourAQITrend": {
			if (!known) {
				return "nodata";
			}
			boolean primary = method.equals("GetDayPrimary");
			Map<String, double[]> m = realtime(site, now);
			String k = m == null ? "PM2.5" : primary(m);
			String[] keys = { "SO2", "NO2", "PM10", "", "CO", "O3-1小时", "O3-8小时", "PM2.5" };
			int code = List.of(keys).indexOf(k) + 1;
			int column = new int[] { 0, 1, 4, 0, 2, 3, 3, 5 }[code - 1];
			StringBuilder sb = new StringBuilder(primary ? site + "$" + code + "$" : "");
			for (int h = 23; h >= 0; h--) {
				LocalDateTime t = now.minusHours(h);
				String val;
				if (primary) {
					Double[] v = hourly.get(site).get(t);
					val = fmt(code == 7 ? mean(site, t, 8, 3) : v == null ? null : v[column], code == 5);
				} else {
					Map<String, double[]> r = realtime(site, t);
					val = r == null ? "" : String.valueOf((int) r.get(primary(r))[0]);
				}
				sb.append(val).append("$").append(hourLabel(t)).append(h == 0 ? "$" : "#");
			}
			return sb + now.minusHours(23).format(DAY) + "$" + now.format(DAY);
		}
		case "GetDayAQITrend": {
			if (!daily.containsKey(site)) {
				return "nodata";
			}
			List<String> out = new ArrayList<>();
			for (Map.Entry<LocalDate, Double[]> e : daily.get(site).descendingMap().entrySet()) {
				Double[] d = e.getValue();
				out.add(0, e.getKey().format(DAY) + "$" + dayAqi(d[0], d[1], d[2], d[3], d[4], d[5], d[6]));
				if (out.size() == 30) {
					break;
				}
			}
			return String.join("#", out);
		}
		case "EarlyWarningInfo":
		case "EarlyWarningInfoTop1": {
			String[] newest = null;
			for (String[] w : warnings) {
				LocalDateTime issued = LocalDateTime.parse(w[3], TS);
				boolean inForce = !issued.isAfter(now) && LocalDateTime.parse(w[4], TS).isAfter(now);
				if ((inForce || method.endsWith("Top1") && !issued.isAfter(now))
						&& (newest == null || issued.isAfter(LocalDateTime.parse(newest[3], TS)))) {
					newest = w;
				}
			}
			return newest == null ? "nodata" : String.join("$", newest[0], newest[1], newest[2], newest[3]);
		}
		case "MobileNotice":
		case "SoftVersion": {
			String[] newest = null;
			String platform = p.getOrDefault("movemenID", "android");
			for (String[] n : notices) {
				if (n[0].equals(platform) && (newest == null || Double.parseDouble(n[1]) > Double.parseDouble(newest[1]))) {
					newest = n;
				}
			}
			if (newest == null) {
				return "nodata";
			}
			return method.equals("SoftVersion") ? newest[1] : newest[1] + "$" + newest[2] + "$" + newest[3];
		}
		case "AddDeviceToken1": {
			String id = p.getOrDefault("deviceId", "");
			if (id.isEmpty()) {
				return "1";
			}
			devices.add(id);
			return "0";
		}
		default:
			throw new IllegalArgumentException("Unknown method " + method);
		}
	}

	void handle(HttpExchange x) throws IOException {
		int status = 200;
		byte[] body;
		String type = "text/xml; charset=utf-8";
		if (x.getRequestMethod().equals("GET")) {
			String path = x.getRequestURI().getPath();
			File f = new File(dir, path.substring(path.lastIndexOf('/') + 1));
			if (f.isFile()) {
				body = Files.readAllBytes(f.toPath());
				type = "application/octet-stream";
			} else {
				status = 404;
				body = new byte[0];
			}
		} else {
			String result;
			try (InputStream in = x.getRequestBody()) {
				DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
				f.setNamespaceAware(true);
				Element env = f.newDocumentBuilder().parse(in).getDocumentElement();
				Element bodyEl = (Element) env.getElementsByTagNameNS(env.getNamespaceURI(), "Body").item(0);
				Element request = firstElement(bodyEl.getFirstChild());
				Map<String, String> params = new HashMap<>();
				for (Element e = firstElement(request.getFirstChild()); e != null; e = firstElement(e.getNextSibling())) {
					params.put(e.getLocalName(), e.getTextContent());
				}
				String method = request.getLocalName();
				result = "<" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>"
						+ escape(call(method, params)) + "</" + method + "Result></" + method + "Response>";
			} catch (Exception e) {
				status = 500;
				result = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(String.valueOf(e))
						+ "</faultstring></soap:Fault>";
			}
			body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
					+ result + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
		}
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = x.getResponseBody()) {
			out.write(body);
		}
	}

	static Element firstElement(Node n) {
		while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
			n = n.getNextSibling();
		}
		return (Element) n;
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public static HttpServer start(int port, File dir) throws IOException {
		AqiService service = new AqiService(dir);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", service::handle);
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("AqiService on http://127.0.0.1:" + args[0] + "/ with " + args[1]);
	}
}
