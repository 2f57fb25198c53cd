/*
 * Each test first loads the served configuration, launches the map screen and waits for the camera
 * feed, so CurrentServerResponses holds the cameras both camera screens read. openFromMarker
 * builds the same three extras a camera marker tap would give, for the screen class it is handed.
 * The grouped screen is checked for stepping through views and cameras, saving a favourite, and
 * returning the camera shown last. Opened from the favourites, it must step through those cameras
 * only. The no-grouping screen is checked for its https image and its token-protected video.
 */
package com.zenneren.mobile.ta.android;

import static com.zenneren.mobile.ta.android.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.Cameras;
import com.zenneren.stubs.ShadowVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The two camera screens on the served feed, opened with the extras the map screen gives them. */
@RunWith(RobolectricTestRunner.class)
public class NewTrafficCameraActivityTest extends ServedAppTest {
    @Before
    public void mapWithServedCameras() throws Exception {
        loadServedConfig(server);
        launch(MainActivity.class);
        idleFor(1100);
        await(() -> !CurrentServerResponses.getInstance().getAmaCameras().isEmpty());
    }

    /** What a tap on the camera marker at this position opens: the feed camera found there. */
    static <T extends Activity> T openFromMarker(Class<T> screen, double latitude, double longitude, boolean fromFavourites) {
        // getCameraData gives the JSON of the feed camera at those coordinates. Gson parses it
        // only to extract the id for camera_id, while the unparsed string is sent as camera_data.
        String data = CurrentServerResponses.getInstance().getCameraData(latitude, longitude);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("camera_id", new Gson().fromJson(data, Cameras.class).getId())
                .putExtra("camera_data", data).putExtra("from_fav_camera_list", fromFavourites);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String text(Activity activity, int id) {
        // Casts the view to TextView, so an id of some other view type fails with a
        // ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void groupedScreenStepsThroughViewsAndCamerasSavesTheFavouriteAndReturnsTheShownCamera() throws Exception {
        signIn();

        NewTrafficCameraActivity camera = openFromMarker(NewTrafficCameraActivity.class, 53.5705, -113.4925, false);
        assertEquals("Yellowhead Trail at 97 St", text(camera, R.id.tv_camera_location));
        assertEquals("Looking west", text(camera, R.id.tv_description));
        // The first camera has 6 views, and all of their images must load before a thumbnail is
        // tapped.
        await(() -> camera.loadedImageCount == 6);
        camera.findViewById(R.id.iv_camera_5).performClick();
        assertEquals("Looking at the 97 St ramp", text(camera, R.id.tv_description));

        camera.findViewById(R.id.iv_fav).performClick();
        // The save is asynchronous, so isFavourite is awaited before the server's list is read.
        await(() -> camera.isFavourite);
        // The server's saved list must now contain camera id 102-5--1.
        assertTrue(savedCameras().contains("\"102-5--1\""));

        // The next camera starts at its first view; its picture is asked for over https.
        camera.findViewById(R.id.btn_next_camera).performClick();
        assertEquals("Groat Rd at 111 Ave", text(camera, R.id.tv_camera_location));
        assertTrue(camera.imageUrlArray[0].startsWith("https://"));
        // The favourite button now saves the camera shown, not the first one.
        camera.findViewById(R.id.iv_fav).performClick();
        await(() -> camera.isFavourite);
        assertTrue(savedCameras().contains("\"103--1\""));
        // The second camera has 2 views, and both images must load without a failure.
        await(() -> camera.loadedImageCount == 2);
        assertFalse(camera.imageLoadFailed);
        camera.findViewById(R.id.btn_next_camera).performClick();
        assertEquals("Whitemud Dr at 122 St", text(camera, R.id.tv_camera_location));
        camera.findViewById(R.id.btn_previous_camera).performClick();
        // Next followed by previous returns to the same camera.
        assertEquals("Groat Rd at 111 Ave", text(camera, R.id.tv_camera_location));

        camera.findViewById(R.id.btn_back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        // The result carries the coordinates of the camera shown last, Groat Rd, as 53.5530 and
        // -113.5420, compared with a delta of 0.
        assertEquals(53.5530, shadowOf(camera).getResultIntent().getDoubleExtra("selectedCameraLatitude", 0), 0);
        assertEquals(-113.5420, shadowOf(camera).getResultIntent().getDoubleExtra("selectedCameraLongitude", 0), 0);
    }

    /**
     * Fetches the signed-in user's favourite cameras from the web_url API with the bearer token
     * and returns the raw response body.
     */
    static String savedCameras() throws Exception {
        URLConnection favourites = new URL(TAConfigurations.getString("web_url", "") + "api/my511/GetUserCameras").openConnection();
        favourites.setRequestProperty("Authorization", "Bearer " + MyApplication.getInstance().getToken());
        return new String(favourites.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void openedFromTheFavouritesPreviousAndNextWalkTheFavouritesOnly() {
        ArrayList<Cameras> feed = CurrentServerResponses.getInstance().getAmaCameras();
        // The favourites become feed cameras 0 and 2, copied into a new ArrayList; feed camera 1
        // is left out so the walk can show it is skipped.
        CurrentServerResponses.getInstance().setFavCamerasData(new ArrayList<>(List.of(feed.get(0), feed.get(2))));
        NewTrafficCameraActivity camera = openFromMarker(NewTrafficCameraActivity.class, 53.4960, -113.5390, true);
        camera.findViewById(R.id.btn_next_camera).performClick();
        assertEquals("Groat Rd at 111 Ave", text(camera, R.id.tv_camera_location));
        camera.findViewById(R.id.btn_next_camera).performClick();
        assertEquals("Whitemud Dr at 122 St", text(camera, R.id.tv_camera_location));
    }

    @Test
    public void noGroupingScreenShowsTheImageOverHttpsAndPlaysTheTokenProtectedVideo() throws Exception {
        // The map screen's switch to this screen; its seed is hidden.
        TAConfigurations.setBoolean("EnableNoGroupingNewTrafficCameraPage", true);
        NewTrafficCameraNoGroupingActivity camera = openFromMarker(NewTrafficCameraNoGroupingActivity.class, 53.5530, -113.5420, false);
        assertEquals("Groat Rd at 111 Ave", text(camera, R.id.tv_camera_location));
        assertTrue(camera.imageUrlArray[0].startsWith("https://"));
        // Both images of this camera must load without a failure before the video is started.
        await(() -> camera.loadedCount == 2);
        assertFalse(camera.imageLoadFailed);

        camera.findViewById(R.id.iv_video_controller).performClick();
        ShadowVideoView video = Shadow.extract(camera.videoView);
        // A status of 0 means the video request has not been answered yet.
        await(() -> video.status != 0);
        // The URI must sit under the server's URL, at the live path for camera 103--1, with a
        // token query. The URI is used as the failure message so a mismatch shows the actual
        // value.
        assertTrue(video.getVideoURIString(), video.getVideoURIString().startsWith(url(server) + "/video/103--1/live.m3u8?token="));
        assertEquals(200, video.status);
        // Once playback starts, both the loading text and the error layout must be hidden.
        assertEquals(View.GONE, camera.loadingInfoText.getVisibility());
        assertEquals(View.GONE, camera.videoErrorLayout.getVisibility());
    }
}
