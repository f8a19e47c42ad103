/*
 * Drives the app's download and HTTP paths against a local GameServer that serves files from a
 * temporary folder. It then checks the cached or installed files and the result lines the engine
 * log records. Before each test, the base class's reset runs first, mounting storage and clearing
 * the log. Then startServer starts the server, points GameUrls at it, installs the placeholder
 * sound and brings MainActivity up with window focus; stopServer shuts the server down afterwards.
 * Results arrive asynchronously, so every check polls the engine log through waitForEngine instead
 * of asserting right after the call.
 */
package com.vellafen.riderbout;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends AppTestBase {
	/**
	 * JUnit creates this folder before startServer runs, which needs its root, and deletes it
	 * after each test, so served files never carry over from one test to the next.
	 */
	@Rule
	public TemporaryFolder served = new TemporaryFolder();
	private GameServer server;
	private MainActivity game;

	@Before
	public void startServer() throws Exception {
		server = new GameServer(served.getRoot());
		// Replaces the host the base class's reset set, so the URLs the app builds from GameUrls
		// reach this server.
		GameUrls.setHost(server.host());
		// Installed before the activity is built, so the sound file already exists when setup
		// runs.
		installSound("bundle/sound/se/se_00006.ogg");
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		c.windowFocusChanged(true);
		game = c.get();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Writes content as UTF-8 under the served root, creating parent folders, and returns the file
	 * so a test can hash exactly the bytes the server will send.
	 */
	private File serve(String path, String content) throws Exception {
		File f = new File(served.getRoot(), path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), content.getBytes("UTF-8"));
		return f;
	}

	@Test
	public void oneFileIsCachedWithItsHashOrRefusedOnWrongHash() throws Exception {
		// The expected hash is GameServer.sha1 of the served bytes; the first download passes it
		// as the hash to check.
		String hash = GameServer.sha1(Files.readAllBytes(serve("card/a/x.png", "picture").toPath()));
		game.procDownload(MainActivity.Commands.DOWNLOAD, server.url("/files/"), "card/a/x.png", hash, false);
		// A success logs result 0 together with the command and the requested path.
		assertTrue(waitForEngine("notifyDownloadResult(DOWNLOAD, 0, card/a/x.png)"));
		File cached = new File(game.getExternalCacheDir(), "download/card/a/x.png");
		assertEquals("picture", new String(Files.readAllBytes(cached.toPath()), "UTF-8"));
		// Next to the cached file sits one with the same name plus .hash, whose first line is the
		// hash that was checked.
		assertEquals(hash, Files.readAllLines(new File(cached.getPath() + ".hash").toPath()).get(0));

		serve("card/a/y.png", "other");
		// Reusing x.png's hash for y.png's different content must fail: the logged code is
		// STATE_HASH_ERROR's ordinal and no cached file is left behind.
		game.procDownload(MainActivity.Commands.DOWNLOAD, server.url("/files/"), "card/a/y.png", hash, false);
		assertTrue(waitForEngine("notifyDownloadResult(DOWNLOAD, " + DownloadState.STATE_HASH_ERROR.ordinal() + ", card/a/y.png)"));
		assertFalse(new File(game.getExternalCacheDir(), "download/card/a/y.png").exists());
	}

	@Test
	public void fileListDownloadsCheckedFilesRemovesStaleFoldersAndSkipsSameVersion() throws Exception {
		serve("card/a/x.png", "x");
		serve("card/b/y.png", "y");
		File data = new File(game.getExternalFilesDir(null), "data");
		File stale = new File(data, "card/old/z.png");
		stale.getParentFile().mkdirs();
		stale.createNewFile();
		// A local copy whose hash file was left empty is fetched again.
		new File(data, "card/a").mkdirs();
		Files.write(new File(data, "card/a/x.png").toPath(), "old".getBytes());
		new File(data, "card/a/x.png.hash").createNewFile();

		// The list URL and the last argument both name the set; on success the engine gets result
		// 0 followed by the set's version.
		game.procDownloadList(MainActivity.Commands.DOWNLOAD_LIST, server.url("/download/list?name=card"), "card");
		assertTrue(waitForEngine("notifyDownloadResult(DOWNLOAD_LIST, 0, "));
		assertEquals("x", new String(Files.readAllBytes(new File(data, "card/a/x.png").toPath()), "UTF-8"));
		assertEquals("y", new String(Files.readAllBytes(new File(data, "card/b/y.png").toPath()), "UTF-8"));
		// Folders under data/card that the list does not name are removed together with their
		// files.
		assertFalse(stale.getParentFile().exists());
		// The last progress the engine can poll: bytes downloaded of bytes to download.
		assertEquals(2, game.GetDownloadListProgressMax());
		// x.png and y.png each hold one byte, so both the total and the downloaded count come to
		// 2.
		assertEquals(2, game.GetDownloadListProgress());
		// The version is kept in shared preferences under download_version_ plus the set name, and
		// the logged result must carry the same value.
		String version = game.getSharedPreferences("com.vellafen.riderbout", 0).getString("download_version_card", null);
		assertTrue(engineCalls().contains("notifyDownloadResult(DOWNLOAD_LIST, 0, " + version + ")"));

		// The same version again downloads nothing.
		new File(data, "card/a/x.png").delete();
		// Clearing the log makes the next wait see only the second run's result.
		engineLog().delete();
		game.procDownloadList(MainActivity.Commands.DOWNLOAD_LIST, server.url("/download/list?name=card"), "card");
		assertTrue(waitForEngine("notifyDownloadResult(DOWNLOAD_LIST, 0, " + version + ")"));
		// The deleted file staying absent proves an unchanged version fetches nothing.
		assertFalse(new File(data, "card/a/x.png").exists());

		// Without mounted storage there is no data dir to check: a storage error.
		game.getSharedPreferences("com.vellafen.riderbout", 0).edit().remove("download_version_card").commit();
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_UNMOUNTED);
		game.procDownloadList(MainActivity.Commands.DOWNLOAD_LIST, server.url("/download/list?name=card"), "card");
		assertTrue(waitForEngine("notifyDownloadResult(DOWNLOAD_LIST, " + DownloadState.STATE_STORAGE_ERROR.ordinal() + ", "));
	}

	@Test
	public void httpConnectionReachesServerAndAnswersOnGlThread() throws Exception {
		// The JSON supplies the URL, method, body, an empty client-certificate path and password,
		// the request id, user agent, self-signed flag, basic-auth credentials and extra header
		// lines.
		JSONObject request = new JSONObject().put("url", server.url("/echo")).put("method_type", "POST")
				.put("send_data", "a=1").put("p12_path", "").put("p12_password", "").put("id", 7)
				.put("user_agent", "engine").put("self_signed", false).put("basic_user", "u").put("basic_password", "p")
				.put("header_field", new org.json.JSONArray().put("X-Game: rb"));
		game.requestHttpConnection(MainActivity.Commands.HTTP_CONNECTION, request.toString());
		// The engine gets the HTTP status followed by the response body, which starts with a brace
		// here.
		assertTrue(waitForEngine("notifyHttpConnectionResult(200, {"));
		// The server records each request it receives; the last one is this POST, and its header
		// names are looked up in lower case.
		GameServer.Request got = server.requests.get(server.requests.size() - 1);
		assertEquals("POST", got.method);
		assertEquals("a=1", got.body);
		assertEquals("rb", got.headers.get("x-game").trim());
		assertEquals("engine", got.headers.get("user-agent"));
		assertTrue(got.headers.get("authorization").startsWith("Basic "));
		assertEquals(7, game.http_request_id_);

		// The echo path answers with the status named in its query, so 503 reaches the engine as
		// the result code.
		request.put("url", server.url("/echo?status=503")).put("id", 8);
		game.requestHttpConnection(MainActivity.Commands.HTTP_CONNECTION, request.toString());
		assertTrue(waitForEngine("notifyHttpConnectionResult(503, "));
	}

	private static String lastUrl(android.webkit.WebView web) {
		return org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl();
	}

	/**
	 * Polls up to 200 times, 25 ms apart (about 5 s), idling the main looper each time; the final
	 * assert makes a timeout fail showing the URL seen last.
	 */
	private static void waitForPage(android.webkit.WebView web, String url) throws Exception {
		for (int n = 0; n < 200 && !url.equals(lastUrl(web)); n++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(url, lastUrl(web));
	}

	@Test
	public void catalogFromPageDownloadsMeasuresAndChecksWithRetryOnFailure() throws Exception {
		serve("card/a/x.png", "xx");
		serve("card/b/y.png", "yyy");
		android.content.Intent intent = new android.content.Intent(app(), BNSAWebActivity.class);
		intent.putExtra("method", "GET");
		intent.putExtra("url", new SerializableUrl(server.url("/mypage")));
		ActivityController<BNSAWebActivity> c = Robolectric.buildActivity(BNSAWebActivity.class, intent).setup();
		c.windowFocusChanged(true);
		BNSAWebActivity web = c.get();
		android.webkit.WebViewClient client = org.robolectric.Shadows.shadowOf(web.webView).getWebViewClient();

		// dlsize only measures the set: x.png is 2 bytes and y.png is 3, so the page is told 5
		// through a javascript: URL, and nothing is written to data yet.
		client.shouldOverrideUrlLoading(web.webView, "action://bnsa/dlsize?name=card");
		waitForPage(web.webView, "javascript:riderbout.download.start(5);");
		assertFalse(new File(web.getExternalFilesDir(null), "data/card/a/x.png").exists());

		// One failed file request makes the download show the connection-error dialog; pressing
		// its positive button lets the set finish, so the end call reaches the page and y.png is
		// installed.
		server.failFiles = 1;
		client.shouldOverrideUrlLoading(web.webView, "action://bnsa/download?name=card");
		android.app.AlertDialog dialog = waitForDialog();
		assertEquals(web.getString(R.string.dl_connection_error), org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
		dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		waitForPage(web.webView, "javascript:riderbout.download.end();");
		assertEquals("yyy", new String(Files.readAllBytes(new File(web.getExternalFilesDir(null), "data/card/b/y.png").toPath()), "UTF-8"));
		assertNotNull(web.getSharedPreferences("com.vellafen.riderbout", 0).getString("download_version_card", null));

		// With version 7 stored, checkCatalog loads the set's catalog page with resource=7 in the
		// query.
		web.getSharedPreferences("com.vellafen.riderbout", 0).edit().putString("download_version_card", "7").commit();
		client.shouldOverrideUrlLoading(web.webView, "action://bnsa/checkCatalog?name=card");
		waitForPage(web.webView, server.url("/catalog/card?resource=7"));
	}
}
