/*
 * Refreshes the stored podcast subscriptions in the background and keeps their downloaded episodes
 * in line with per-podcast limits. onCreate opens the database, reads the subscriptions and the
 * auto-download options, and queues one PodcastRefreshTask per subscription, each given this
 * service, on a single-thread executor. The static helpers take the service as a parameter and
 * read its shared fields (preferences, notificationManager, imageLoader, largeIconHeight,
 * autoCursor, refreshListIds). refreshPodcast syncs one feed into PODCASTEPISODES and PODCASTMETA,
 * notifyNewEpisodes posts a per-podcast notification, and cleanupAndDownload deletes surplus
 * episode files and collects the rest in refreshListIds for enqueueDownloads to hand to
 * DownloadManager. onDestroy closes the cursors and shuts the executor down.
 */
package app.obdevan.and.wpmusic;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * An unbound service: onBind throws, so it can only be used through startService and ends through
 * stopSelf or a stop request.
 */
public class PodcastService extends Service {
	private final String columnOwner = "OWNER";
	private final String columnLink = "LINK";
	private final String columnName = "NAME";
	private final String columnGenre = "GENRE";
	private final String columnDesc = "DESC";
	private final String columnImage = "IMAGE";
	private final String tableMeta = "PODCASTMETA";

	private final String columnEpTitle = "EP_TITLE";
	private final String columnEpAuthor = "EP_AUTHOR";
	private final String columnEpSummary = "EP_SUMMARY";
	private final String columnEpInfo = "EP_INFO";
	private final String columnEpUrl = "EP_URL";
	private final String columnEpPubdate = "EP_PUBDATE";
	private final String columnEpPubdatetime = "EP_PUBDATETIME";
	private final String columnEpFancytext = "EP_FANCYTEXT";
	private final String columnEpDuration = "EP_DURATION";
	private final String columnListened = "LISTENED";
	private final String columnEpIsaudio = "EP_ISAUDIO";
	private final String columnKeep = "KEEP";
	private final String columnEpInfohtml = "EP_INFOHTML";
	private final String tableEpisodes = "PODCASTEPISODES";

	/**
	 * Starts with zero rows; each row is {decoded title, url as stored, decoded podcast name},
	 * filled by cleanupAndDownload and read by enqueueDownloads through indexes 0, 1 and 2.
	 */
	String[][] refreshListIds = new String[0][3];
	private Cursor subscriptionCursor;
	/**
	 * Rows of SUBPODCASTOPTIONS with AUTO set to '1', opened in onCreate, read by
	 * cleanupAndDownload for its KEEP and LINK columns and closed in onDestroy.
	 */
	Cursor autoCursor;
	/**
	 * Cache stamp taken from MediaUtils.cacheStamp, or 0 when useDefaultQd is set; onCreate only
	 * logs it.
	 */
	int refreshQd;
	SharedPreferences preferences;
	NotificationManager notificationManager;

	private DownloadManager downloadManager;
	private final String logTag = "PodcastService";

	ArtFileLocator imageLoader;
	/**
	 * Pixel height of the platform's large notification icon; set, together with imageLoader, only
	 * on Jelly Bean and later, which is the only branch of notifyNewEpisodes that reads them.
	 */
	int largeIconHeight;
	boolean enabled = true;
	/**
	 * While false, onCreate posts no "refreshing" notification.
	 */
	boolean notifyOnRefresh = false;

	ThreadPoolExecutor executor;

	private long startTime = 0;
	/**
	 * Id of the "refreshing" notification; episode notifications use the podcast name's hash code
	 * as their id instead.
	 */
	private final int notificationId = 2;
	private boolean useDefaultQd = false;

	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public void onCreate() {
		// Read again in onDestroy to log how long the service stayed alive.
		startTime = System.currentTimeMillis();
		refreshQd = MediaUtils.cacheStamp();
		if (useDefaultQd)
			refreshQd = 0;
		Log.d(logTag, "PodcastService QD :: " + refreshQd);

		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears any "refreshing" notification left from an earlier run before a new one may be
		// posted.
		notificationManager.cancel(notificationId);
		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			largeIconHeight = getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
			imageLoader = new ArtFileLocator(true);
		}
		// The database must be open before the queries below, which run through the same static
		// DatabaseHelper.
		DatabaseHelper.openDatabase(getApplicationContext());
		int itemCount = 0;

		try {

			autoCursor = DatabaseHelper.rawQuery("SELECT * FROM SUBPODCASTOPTIONS WHERE AUTO = '1'", null);
			subscriptionCursor = DatabaseHelper.rawQuery("SELECT NAME, LINK, IMGURL FROM SUBPODCAST", null);
			// stopSelf only requests a stop, so the rest of onCreate still runs; with zero
			// subscriptions the loop below queues nothing.
			if (subscriptionCursor.getCount() <= 0) {
				notificationManager.cancel(notificationId);
				stopSelf();
			}

			itemCount = subscriptionCursor.getCount();
		} catch (Exception e) {
			// If a query throws before subscriptionCursor is assigned, it stays null and the block
			// below creates no executor and queues no task.
			notificationManager.cancel(notificationId);
			stopSelf();
		}

		if (notifyOnRefresh) {
			Context context = getApplicationContext();

			Notification.Builder notBuilder = new Notification.Builder(context);
			notBuilder.setTicker(getString(R.string.refreshing_podcasts));
			notBuilder.setContentText(getString(R.string.zplayer_is_refreshing_podcasts));
			notBuilder.setContentTitle(getString(R.string.refreshing_podcasts));
			notBuilder.setSmallIcon(R.drawable.zpp);
			// The count badge shows the number of subscriptions about to be refreshed.
			notBuilder.setNumber(itemCount);
			notBuilder.setAutoCancel(true);
			notBuilder.setOngoing(false);
			notBuilder.setOnlyAlertOnce(true);
			Notification notification = notBuilder.build();

			notificationManager.cancel(notificationId);
			notificationManager.notify(notificationId, notification);
		}

		// queue a refresh task for each subscribed podcast
		if (subscriptionCursor != null) {
			// One core thread and one maximum thread, so the queued refresh tasks run one at a
			// time, in the order the priority queue hands them out.
			executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(),
					Executors.defaultThreadFactory());

			Log.i(logTag, "ALL JOBS: " + subscriptionCursor.getCount());

			for (int i = 0; i < subscriptionCursor.getCount(); i++) {
				subscriptionCursor.moveToPosition(i);

				try {
					// The NAME column holds URL-encoded text and is decoded before it reaches the
					// task; a row that fails here is skipped by the empty catch and the loop goes
					// on.
					String name = URLDecoder.decode(subscriptionCursor.getString(0), "UTF-8");
					String link = subscriptionCursor.getString(1);
					String imgUrl = subscriptionCursor.getString(2);

					PodcastRefreshTask task = new PodcastRefreshTask(this, name, link, imgUrl);
					executor.execute(task);

				} catch (Exception e) {
				}
			}

		}
	}

	/**
	 * Posts only when newCount is above zero and the PodcastNotify preference is on, which it is
	 * not by default. The title is the count followed by label, so 3 and "new episodes" give "3
	 * new episodes". Because the id is the name's hash code, a later refresh of the same podcast
	 * replaces its earlier notification. Tapping it opens PodcastLinkSelected with the name, link
	 * and imglink extras.
	 */
	static void notifyNewEpisodes(PodcastService service, String name, String link, String imgLink, String label,
			int number, int newCount) {
		if (newCount > 0 && service.preferences.getBoolean("PodcastNotify", false)) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				// The current time in milliseconds, cut to an int, serves as request code, so
				// PendingIntents made at different milliseconds do not match one another and each
				// keeps its own extras.
				int requestCode = (int) System.currentTimeMillis();
				Intent intent = new Intent(service, PodcastLinkSelected.class);
				intent.setAction(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("name", name);
				intent.putExtra("link", link);
				intent.putExtra("imglink", imgLink);
				PendingIntent contentIntent = PendingIntent.getActivity(service, requestCode, intent,
						PendingIntent.FLAG_ONE_SHOT);

				Notification.Builder notBuilder = new Notification.Builder(service.getApplicationContext());
				notBuilder.setAutoCancel(true);
				notBuilder.setContentTitle(newCount + " " + label);
				notBuilder.setContentText(name);
				notBuilder.setContentIntent(contentIntent);
				notBuilder.setLargeIcon(
						MediaUtils.scaleBitmap(service.imageLoader.loadBitmap(imgLink), service.largeIconHeight, 1));
				notBuilder.setOngoing(false);
				notBuilder.setNumber(number);
				notBuilder.setSmallIcon(R.drawable.zpp);
				notBuilder.setSubText("");
				notBuilder.setTicker(name);
				notBuilder.setWhen(System.currentTimeMillis());
				service.notificationManager.notify(name.hashCode(), notBuilder.build());
			} else {
				int requestCode = (int) System.currentTimeMillis();
				Notification notification = new Notification();
				notification.when = System.currentTimeMillis();
				notification.icon = R.drawable.zpp;
				notification.ledOnMS = 2000;
				notification.ledOffMS = 1000;
				notification.ledARGB = Color.argb(255, 0, 0, 255);
				notification.flags = Notification.FLAG_SHOW_LIGHTS;
				notification.number = number;

				Intent intent = new Intent(service, PodcastLinkSelected.class);
				intent.setAction(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("name", name);
				intent.putExtra("link", link);
				intent.putExtra("imglink", imgLink);
				PendingIntent contentIntent = PendingIntent.getActivity(service, requestCode, intent,
						PendingIntent.FLAG_ONE_SHOT);
				notification.setLatestEventInfo(service, newCount + " " + label, name, contentIntent);
				service.notificationManager.notify(name.hashCode(), notification);
			}
		}
	}

	@Override
	public void onDestroy() {
		// The cursors are nulled after closing, so a later cleanupAndDownload call finds no
		// autoCursor and does nothing.
		if (autoCursor != null)
			autoCursor.close();

		if (subscriptionCursor != null)
			subscriptionCursor.close();

		autoCursor = null;
		subscriptionCursor = null;

		// shutdown lets tasks already queued run to the end but refuses new ones.
		if (executor != null)
			executor.shutdown();

		executor = null;

		Log.i(logTag, "Going to sleep, was awake for: " + (System.currentTimeMillis() - startTime) + "ms.");

	}

	// quotes a value as an SQL string literal, a null value becomes 'null'
	private static String sqlQuote(String value) {
		// The value is wrapped in single quotes with inner quotes doubled, so it's becomes
		// 'it''s'.
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	// keeps the newest KEEP episodes of each auto podcast for download and deletes the files of older ones
	static void cleanupAndDownload(PodcastService service) throws UnsupportedEncodingException {
		if (service.autoCursor != null) {
			int count = service.autoCursor.getCount();
			// Both columns are looked up once by name; autoCursor comes from SELECT *, so KEEP and
			// LINK are among its columns.
			int keepIndex = service.autoCursor.getColumnIndex("KEEP");
			int linkIndex = service.autoCursor.getColumnIndex("LINK");

			for (int i = 0; i < count; i++) {
				service.autoCursor.moveToPosition(i);
				int keep = service.autoCursor.getInt(keepIndex);

				// Newest first, so j counts episodes from the newest; with KEEP 2 and five
				// episodes, j 0 and 1 are queued for download and the files of j 2 to 4 are
				// deleted if present.
				Cursor episodes = DatabaseHelper.rawQuery("SELECT EP_URL, EP_TITLE, NAME FROM PODCASTEPISODES WHERE LINK = "
						+ sqlQuote(service.autoCursor.getString(linkIndex)) + " ORDER BY EP_PUBDATETIME DESC", null);
				int episodeCount = episodes.getCount();

				if (episodeCount > 0) {
					for (int j = 0; j < episodeCount; j++) {
						episodes.moveToPosition(j);

						// The newest keep rows are queued for download and the rest lose their
						// files, so a KEEP of 0 deletes every downloaded episode of that podcast.
						if (j < keep) {
							String name = URLDecoder.decode(episodes.getString(2), "UTF-8");
							String title = URLDecoder.decode(episodes.getString(1), "UTF-8");
							String url = episodes.getString(0);

							// The list grows by one row per kept episode, each row holding decoded
							// title, the url as stored and decoded podcast name.
							String[][] previous = service.refreshListIds;
							// Each kept episode copies the whole array into one a row longer.
							service.refreshListIds = new String[previous.length + 1][3];
							System.arraycopy(previous, 0, service.refreshListIds, 0, previous.length);
							service.refreshListIds[service.refreshListIds.length - 1][0] = title;
							service.refreshListIds[service.refreshListIds.length - 1][1] = url;
							service.refreshListIds[service.refreshListIds.length - 1][2] = name;
						} else {
							String name = URLDecoder.decode(episodes.getString(2), "UTF-8");
							String title = URLDecoder.decode(episodes.getString(1), "UTF-8");
							String url = episodes.getString(0);

							try {
								// The file name is the sanitized title plus the extension of the
								// URL's last path segment; a segment of ep12.mp3 gives .mp3, while
								// a segment without a dot makes substring throw and the empty
								// catch skips that episode.
								String tmp = Uri.parse(url).getLastPathSegment();
								String fileName = MediaUtils.sanitizeFileName(title)
										+ tmp.substring(tmp.lastIndexOf("."), tmp.length());

								// Same folder as enqueueDownloads uses: external storage, then the
								// folder chosen by pod_down_loc (default 0), then the sanitized
								// podcast name, so the delete reaches the files downloads were
								// saved to.
								File file = new File(Environment.getExternalStorageDirectory() + File.separator
										+ MediaUtils.downloadDirs[service.preferences.getInt("pod_down_loc", 0)]
										+ File.separator + MediaUtils.sanitizeFileName(name), fileName);
								if (file.exists()) {
									String[] paths = { file.getParentFile().getAbsolutePath() };
									file.delete();
									// Asks the media scanner to scan the parent folder after the
									// delete.
									MediaScannerConnection.scanFile(service, paths, null, null);
								}
							} catch (Exception e) {
							}
						}
					}
				}
				episodes.close();
			}

			// Kept episodes of every auto podcast go to enqueueDownloads in one call;
			// refreshListIds is not cleared here, so rows from earlier calls are passed again, and
			// enqueueDownloads skips any whose file already exists.
			service.enqueueDownloads(service.refreshListIds);
		}
	}

	/**
	 * For each row the target file is built the same way cleanupAndDownload builds it; rows whose
	 * file exists are skipped, and rows whose name cannot be built, for example when the URL's
	 * last segment has no dot, are skipped by the catch.
	 */
	final void enqueueDownloads(String[][] list) {
		for (int i = 0; i < list.length; i++) {
			Boolean done = false;
			String fileName;

			// just use systems download manager wherever we are going
			try {
				Uri parsedUri = Uri.parse(list[i][1]);
				String tmp = parsedUri.getLastPathSegment();

				fileName = MediaUtils.sanitizeFileName(list[i][0])
						+ tmp.substring(tmp.lastIndexOf("."), tmp.length());

				File tmpFile = new File(Environment.getExternalStorageDirectory() + File.separator
						+ MediaUtils.downloadDirs[preferences.getInt("pod_down_loc", 0)] + File.separator
						+ MediaUtils.sanitizeFileName(list[i][2]), fileName);
				done = tmpFile.exists();
			} catch (Exception e) {
				Uri.parse(list[i][1]).getLastPathSegment();
				continue;
			}

			if (!done) {
				// Only URLs containing "http", which includes "https", are handed to
				// DownloadManager; the others show a toast and are skipped.
				if (!list[i][1].contains("http")) {
					WPToast.makeText(getApplicationContext(), R.string.error_loading_url, Toast.LENGTH_SHORT).show();
					continue;
				}

				Uri uri = Uri.parse(list[i][1]);
				DownloadManager.Request request = new DownloadManager.Request(uri);
				request.setTitle(list[i][0]);

				request.setDescription(list[i][2]);
				request.setAllowedOverRoaming(false);
				request.setVisibleInDownloadsUi(true);
				request.allowScanningByMediaScanner();

				try {
					// The destination mirrors the path checked above, relative to the public
					// external folder; if it throws, the method returns and the remaining rows are
					// not enqueued.
					request.setDestinationInExternalPublicDir(
							MediaUtils.downloadDirs[preferences.getInt("pod_down_loc", 0)],
							MediaUtils.sanitizeFileName(list[i][2]) + File.separator + fileName);
				} catch (Exception e) {
					return;
				}

				// download_wifi defaults to true, which limits the download to Wi-Fi.
				if (preferences.getBoolean("download_wifi", true))
					request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);

				long downId = downloadManager.enqueue(request);

				// Records the DownloadManager id through MediaUtils.addDownloadId.
				MediaUtils.addDownloadId(getApplicationContext(), downId);
			}
		}
	}

	/**
	 * Loads the feed, sets hasNewEpisodes by comparing the newest stored publish time with the
	 * feed's latestPubTime, then takes either the first-refresh path or the later-refresh path; a
	 * feed with no episodes returns with hasNewEpisodes false and newEpisodes 0.
	 */
	static RefreshResult refreshPodcast(PodcastService service, String link)
			throws IOException, InterruptedException, ExecutionException {
		RefreshResult result = new RefreshResult(service);
		PodcastInfo podcastInfo = new PodcastFeedParser(link).loadFeed(true).podcast;
		result.totalEpisodes = podcastInfo.episodes.size();
		result.hasNewEpisodes = false;
		result.newEpisodes = 0;

		if (podcastInfo != null && podcastInfo.episodes.size() > 0) {
			Cursor cursor = DatabaseHelper.rawQuery(
					"SELECT MAX(EP_PUBDATETIME) AS EP_PUBDATETIME FROM PODCASTEPISODES WHERE LINK = " + sqlQuote(link),
					null);
			// MAX is an aggregate, so the query returns a row even when this link has no stored
			// episodes.
			if (cursor.moveToFirst()) {
				result.hasNewEpisodes = cursor.getLong(0) < podcastInfo.latestPubTime;
			} else {
				result.hasNewEpisodes = true;
			}
			if (cursor != null)
				cursor.close();

			// first refresh of this podcast: insert everything and replace its meta data
			if (DatabaseHelper.countRows("PODCASTEPISODES", "LINK = " + sqlQuote(link)) == 0) {
				// The episode inserts, the deletes and the meta insert below run in one
				// transaction.
				DatabaseHelper.beginTransaction();

				int size = podcastInfo.episodes.size();
				StringBuffer urls = new StringBuffer();
				ContentValues row = new ContentValues();

				for (int i = 0; i < size; i++) {
					row.clear();
					EpisodeItem ep = podcastInfo.episodes.get(i);

					row.put("OWNER", URLEncoder.encode(podcastInfo.author, "UTF-8"));
					row.put("LINK", link);
					row.put("NAME", URLEncoder.encode(podcastInfo.title, "UTF-8"));
					row.put("QD", podcastInfo.cacheStamp);
					row.put("EP_SUMMARY", ep.summary);
					row.put("EP_INFO", ep.info);
					row.put("EP_TITLE", URLEncoder.encode(ep.title, "UTF-8"));
					row.put("EP_AUTHOR", URLEncoder.encode(ep.author, "UTF-8"));
					row.put("EP_URL", ep.url);
					row.put("EP_PUBDATE", ep.pubDate);
					row.put("EP_PUBDATETIME", ep.pubDateTime);
					row.put("EP_DURATION", ep.duration);
					row.put("EP_FANCYTEXT", ep.fancyText);
					row.put("EP_ISAUDIO", ep.isAudio);
					row.put("EP_INFOHTML", ep.infoHtml);
					row.put("LISTENED", false);

					// When insertRow reports -1, the episode is not counted as new and the rows
					// with its EP_URL get the new QD stamp instead.
					if (DatabaseHelper.insertRow("PODCASTEPISODES", row) == -1L) {
						row.clear();
						row.put("QD", podcastInfo.cacheStamp);
						DatabaseHelper.updateRows("PODCASTEPISODES", row, "EP_URL = " + sqlQuote(ep.url), null);
					} else {
						result.newEpisodes++;
					}

					// Builds a quoted, comma-separated list for the NOT IN clause, such as 'a',
					// 'b', 'c', with no comma after the last item.
					if (i < size - 1)
						urls.append(sqlQuote(ep.url) + ", ");
					else
						urls.append(sqlQuote(ep.url));
				}

				// Removes this podcast's rows carrying an older QD stamp, then any rows whose URL
				// is not in the feed.
				DatabaseHelper.deleteRows("PODCASTEPISODES",
						"LINK = " + sqlQuote(link) + " AND QD < " + podcastInfo.cacheStamp);
				DatabaseHelper.deleteRows("PODCASTEPISODES",
						"LINK = " + sqlQuote(link) + " AND EP_URL NOT IN (" + urls.toString() + ")");
				// URLEncoder output contains no single quote, so the plain quotes around it form a
				// valid SQL literal.
				DatabaseHelper.deleteRows("PODCASTMETA",
						"NAME = '" + URLEncoder.encode(podcastInfo.title, "UTF-8") + "'");

				ContentValues meta = new ContentValues();
				meta.put("QD", podcastInfo.cacheStamp);
				meta.put("NAME", URLEncoder.encode(podcastInfo.title, "UTF-8"));
				meta.put("OWNER", URLEncoder.encode(podcastInfo.author, "UTF-8"));
				meta.put("GENRE", URLEncoder.encode(podcastInfo.category, "UTF-8"));
				meta.put("DESC", URLEncoder.encode(podcastInfo.summary, "UTF-8"));
				meta.put("IMAGE", podcastInfo.artworkUrl);
				meta.put("LINK", link);
				DatabaseHelper.insertRow("PODCASTMETA", meta);

				DatabaseHelper.setTransactionSuccessful();
				DatabaseHelper.endTransaction();
				return result;
			}

			// later refresh: insert only new episodes and drop the ones no longer in the feed
			ArrayList<String> storedUrls = new ArrayList<>();
			ArrayList<String> feedUrls = new ArrayList<>();

			Cursor urlCursor = DatabaseHelper.rawQuery("SELECT EP_URL FROM PODCASTEPISODES WHERE LINK = " + sqlQuote(link),
					null);
			while (urlCursor.moveToNext()) {
				storedUrls.add(urlCursor.getString(0));
			}
			urlCursor.close();

			for (int i = 0; i < podcastInfo.episodes.size(); i++) {
				feedUrls.add(podcastInfo.episodes.get(i).url);
			}

			ArrayList<String> knownUrls = new ArrayList<>(feedUrls);
			ArrayList<String> removedUrls = new ArrayList<>(storedUrls);
			result.totalEpisodes = podcastInfo.episodes.size();
			// knownUrls becomes feed URLs also stored, removedUrls stored URLs gone from the feed;
			// with stored {a, b, c} and feed {b, c, d}, known is {b, c}, removed is {a}, and only
			// d is left to insert, so newEpisodes is 1.
			knownUrls.retainAll(storedUrls);
			removedUrls.removeAll(feedUrls);

			for (int i = 0; i < knownUrls.size(); i++) {
				for (int j = 0; j < podcastInfo.episodes.size(); j++) {
					// knownUrls holds the episodes' own String instances, so identity comparison suffices
					if (podcastInfo.episodes.get(j).url == knownUrls.get(i)) {
						// break stops at the first match, so each known URL removes one episode.
						podcastInfo.episodes.remove(j);
						break;
					}
				}
			}

			result.newEpisodes = podcastInfo.episodes.size();
			// Inserts only the episodes left after known ones were removed.
			saveEpisodes(podcastInfo, link);

			if (removedUrls.size() > 0) {
				StringBuilder removed = new StringBuilder();
				for (int i = 0; i < removedUrls.size(); i++) {
					if (i > 0)
						removed.append(", ");
					removed.append(sqlQuote(removedUrls.get(i)));
				}
				DatabaseHelper.deleteRows("PODCASTEPISODES",
						"LINK = " + sqlQuote(link) + " AND EP_URL IN (" + removed + ")");
			}

			ContentValues row = new ContentValues();
			row.put("QD", podcastInfo.cacheStamp);
			// Stamps every row of this podcast, new and old, with the feed's cache stamp.
			DatabaseHelper.updateRows("PODCASTEPISODES", row, "LINK = " + sqlQuote(link), null);
			return result;
		}
		return result;
	}

	/**
	 * Inserts every episode of podcastInfo in one transaction, with no duplicate check and the
	 * insert result ignored; NAME, OWNER, EP_TITLE and EP_AUTHOR are URL-encoded as on the
	 * first-refresh path, so values stored by either path compare equal.
	 */
	static void saveEpisodes(PodcastInfo podcastInfo, String link) throws UnsupportedEncodingException {
		int count = podcastInfo.episodes.size();
		EpisodeItem ep;

		ContentValues row = new ContentValues();

		DatabaseHelper.beginTransaction();

		for (int i = 0; i < count; i++) {
			row.clear();
			ep = podcastInfo.episodes.get(i);

			row.put("OWNER", URLEncoder.encode(podcastInfo.author, "UTF-8"));
			row.put("LINK", link);
			row.put("NAME", URLEncoder.encode(podcastInfo.title, "UTF-8"));
			row.put("QD", podcastInfo.cacheStamp);
			row.put("EP_SUMMARY", ep.summary);
			row.put("EP_INFO", ep.info);
			row.put("EP_TITLE", URLEncoder.encode(ep.title, "UTF-8"));
			row.put("EP_AUTHOR", URLEncoder.encode(ep.author, "UTF-8"));
			row.put("EP_URL", ep.url);
			row.put("EP_PUBDATE", ep.pubDate);
			row.put("EP_PUBDATETIME", ep.pubDateTime);
			row.put("EP_DURATION", ep.duration);
			row.put("EP_FANCYTEXT", ep.fancyText);
			row.put("EP_ISAUDIO", ep.isAudio);
			row.put("EP_INFOHTML", ep.infoHtml);
			row.put("LISTENED", false);

			DatabaseHelper.insertRow("PODCASTEPISODES", row);
		}

		DatabaseHelper.setTransactionSuccessful();
		DatabaseHelper.endTransaction();
	}

}
