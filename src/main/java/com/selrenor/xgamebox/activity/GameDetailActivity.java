/*
 * Shows one game's detail page. It reads a package name and a source tag from the launching
 * intent, requests the game's details with an ApiTask, and in onLoaded fills the header, the
 * screenshots, the description and two horizontal lists of other games. A load with no data either
 * swaps in a play screen (code 0) or shows the error view. Most clicks send an event report
 * through ApiClient, many of them with a JSON payload built once the details arrive. The install
 * state is rechecked on every onResume and decides whether the action button launches or downloads
 * the game.
 */
package com.selrenor.xgamebox.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selrenor.xgamebox.R;
import com.selrenor.xgamebox.api.ApiClient;
import com.selrenor.xgamebox.api.ApiTask;
import com.selrenor.xgamebox.api.AppBrief;
import com.selrenor.xgamebox.api.GameDetail;
import com.selrenor.xgamebox.api.ImageLoadTask;
import com.selrenor.xgamebox.api.ResultHolder;
import com.selrenor.xgamebox.api.Screenshot;
import com.selrenor.xgamebox.common.AppActions;
import com.selrenor.xgamebox.util.ImageConfig;
import com.selrenor.xgamebox.util.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends LoadingFragment and uses its inherited container, contentView, retryButton, isDestroyed
 * and showErrorView. The title buttons, description frame, arrows, action button, retry button and
 * play button all report their clicks to this class.
 */
public class GameDetailActivity extends LoadingFragment implements View.OnClickListener {
    private Context context;

    private ImageView backButton;
    private ImageView searchButton;
    private TextView titleName;
    private ImageView infoIcon;
    private TextView infoName;
    private RatingBar infoRating;
    private TextView infoVersion;
    private TextView infoSize;
    private TextView infoDate;
    private LinearLayout screenshotsLayout;
    private TextView developText;
    TextView descripeShort;
    TextView descripeLong;
    ImageView expendArrow;
    private FrameLayout descripeFrame;
    private LinearLayout relatedLayout;
    private HorizontalScrollView relatedScrollView;
    private LinearLayout moreLayout;
    private HorizontalScrollView moreScrollView;
    private TextView relatedTitle;
    private TextView moreTitle;
    private RelativeLayout downloadLayout;
    private TextView openText;
    private TextView downloadText;

    /**
     * Pixel height of the screenshot strip, read once in onCreate from a dimension resource; each
     * screenshot's width is derived from it.
     */
    private int screenshotHeight;

    private ScrollView contentScroll;
    private RelativeLayout downloadPage;
    private RelativeLayout goToPlayLayout;

    /**
     * Refreshed in each onResume. It decides the button label and whether onLoaded adds a download
     * target to clickDownContent.
     */
    private boolean isInstalled;
    private String packageName;
    /**
     * JSON text sent with the action-button and description events; it stays null until onLoaded
     * builds it.
     */
    private String clickDownContent;
    /**
     * Source tag from the intent. openRelatedGame reads the text between its first two "@@"
     * markers and builds a longer tag from it for the next page.
     */
    String source;
    /**
     * True when the intent carries the FROM_DETAIL flag, which openRelatedGame always sets when it
     * opens another detail page.
     */
    boolean fromDetail;

    private ImageView upArrow;

    static String FROM_DETAIL = "FromDetail";
    /**
     * Null until onLoaded stores the loaded details; the gallery, click and event code all read
     * from it.
     */
    GameDetail gameDetail;
    /**
     * Starts false and is set by markLoaded.
     */
    boolean isLoaded = false;

    // Opens the detail page of a game picked from the related (type 0) or more (other types) list
    static void openRelatedGame(GameDetailActivity activity, int type, int position, String targetName,
                                String targetPackage) {
        // A related pick (type 0) is reported as event 173, and any other type as 174.
        String eventId;
        switch (type) {
            case 0:
                eventId = "173";
                break;
            default:
                eventId = "174";
                break;
        }
        // The first "@@"-delimited part of the current source is kept. For source "@@X@@1@@",
        // start is 0, end is 3 and firstPart is "X".
        int start = activity.source.indexOf("@@");
        int end = activity.source.indexOf("@@", start + 2);
        String firstPart = activity.source.substring(start + 2, end);
        // Only a page that was opened from a detail page keeps that part. With firstPart "X", type
        // 0 and position 2, the new source is "@@X0@@2@@name@@package@@"; otherwise it is
        // "@@0@@2@@name@@package@@", where name and package belong to this page's game.
        String prefix = activity.fromDetail ? "@@" + firstPart + type : "@@" + type;
        String newSource = prefix + "@@" + position + "@@" + activity.gameDetail.name
                + "@@" + activity.gameDetail.packageName + "@@";
        // The event names both the current game and the picked one. A JSON failure is printed and
        // the page still opens.
        try {
            JSONObject data = new JSONObject();
            data.put("name", activity.gameDetail.name);
            data.put("packageName", activity.gameDetail.packageName);
            data.put("source", newSource);
            data.put("goName", targetName);
            data.put("goPackageName", targetPackage);
            ApiClient.getInstance().sendAsync(eventId, data.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The new detail page gets the picked package, the FROM_DETAIL flag and the new source, so
        // its own onward picks take the fromDetail branch above.
        Intent intent = new Intent();
        intent.setClassName(AppConfig.packageName, GameDetailActivity.class.getName());
        intent.putExtra("packageName", targetPackage);
        intent.putExtra(FROM_DETAIL, true);
        intent.putExtra("source", newSource);
        activity.startActivity(intent);
    }

    // Shows the short text when the long one is taller; returns true in that case
    static boolean collapseIfLonger(TextView shortView, TextView longView) {
        boolean collapsed = false;
        // Heights are only meaningful after layout. Before that, both views report 0, the
        // comparison fails and the long text stays shown.
        int height = shortView.getHeight();
        if (longView.getHeight() > height) {
            shortView.setVisibility(View.VISIBLE);
            longView.setVisibility(View.GONE);
            collapsed = true;
        } else {
            shortView.setVisibility(View.GONE);
            longView.setVisibility(View.VISIBLE);
        }
        return collapsed;
    }

    static void markLoaded(GameDetailActivity activity) {
        activity.isLoaded = true;
    }

    @Override
    public final void onLoadStart() {
        super.onLoadStart();
    }

    @Override
    public final void onNoData(int what) {
        super.onNoData(what);
        // Code 0 replaces the content and download area with the play screen; every other code
        // shows the inherited error view.
        switch (what) {
            case 0:
                contentScroll.setVisibility(View.GONE);
                downloadPage.setVisibility(View.GONE);
                goToPlayLayout.setVisibility(View.VISIBLE);
                break;

            default:
                showErrorView();
                break;
        }
    }

    @Override
    public final void onLoaded(ResultHolder result) {
        super.onLoaded(result);
        // Skipped once the activity is destroyed, so a late result does not touch its views.
        if (!isDestroyed) {
            gameDetail = (GameDetail)result.data;

            try {
                JSONObject data = new JSONObject();
                data.put("name", gameDetail.name);
                data.put("packageName", gameDetail.packageName);
                data.put("source", source);
                // An installed game gets no download target. Otherwise the URL is used only when
                // the link type is 2 and the URL is not the text "null". For example, type 2 with
                // a real URL gives the URL, while type 1 or the URL "null" gives the package name.
                if (!isInstalled) {
                    data.put("clickDownContent", (gameDetail.linkType == 2 && !gameDetail.linkUrl.equals("null")) ? gameDetail.linkUrl : gameDetail.packageName);
                }
                clickDownContent = data.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The icon URL is the small icon address with the shared ImageConfig suffix appended.
            XGameBoxApplication.imageLoader.displayImage(infoIcon,
                    gameDetail.smallIcon + ImageConfig.getInstance().urlSuffix,
                    ImageConfig.getInstance().getDisplayOptions());
            infoName.setText(gameDetail.name);
            infoRating.setRating(gameDetail.score);
            infoVersion.setText(gameDetail.version);
            infoSize.setText(gameDetail.installScale + "  |  " + gameDetail.size);
            infoDate.setText(gameDetail.updateTime);
            developText.setText(getString(R.string.detail_developer) + "  :  " + gameDetail.author
                    + "\r\n" + getString(R.string.detail_categpry) + "  :  " + gameDetail.category
                    + "\r\n" + getString(R.string.detail_compatibility) + "  :  " + gameDetail.requirement);
            // Both description views get the same text. The pre-draw listener registered next,
            // which holds this activity, runs once the frame has been laid out and is about to
            // draw.
            descripeShort.setText(gameDetail.desc);
            descripeLong.setText(gameDetail.desc);
            descripeFrame.getViewTreeObserver().addOnPreDrawListener(new GameDetailPreDrawListener(this));
            // The three galleries are filled only after gameDetail is set, because each one reads
            // its lists.
            loadScreenshots();
            loadRelated();
            loadMore();
        }
    }

    /**
     * Requests type 3 for packageName with this activity as the callback; the retry button runs it
     * again.
     */
    private void loadDetail() {
        (new ApiTask(3, this)).execute(packageName);
    }

    /**
     * Adds one ImageView per screenshot, each loaded by its own ImageLoadTask and sized from the
     * strip height.
     */
    private void loadScreenshots() {
        for (int i = 0; i < gameDetail.screenshots.size(); i++) {
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            (new ImageLoadTask(image, ((Screenshot) gameDetail.screenshots.get(i)).imageUrl)).execute();
            // Width is the fixed strip height times the screenshot's ratio, e.g. 300
            // px tall at 0.6 gives 180 px wide.
            int tempWidth = (int) (screenshotHeight * ((Screenshot) gameDetail.screenshots.get(i)).ratio);

            // Only the last screenshot gets no right margin. The others are spaced 5 dp apart,
            // which is 10 px at density 2.
            if (i == gameDetail.screenshots.size() - 1) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tempWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                screenshotsLayout.addView(image, params);
            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tempWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                params.rightMargin = (int) (5 * AppConfig.density);
                screenshotsLayout.addView(image, params);
            }
        }
    }

    /**
     * An empty list hides both the title and its scroll view and adds nothing.
     */
    private void loadRelated() {
        if (gameDetail.sameCategoryApps.size() == 0) {
            relatedScrollView.setVisibility(View.GONE);
            relatedTitle.setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < gameDetail.sameCategoryApps.size(); i++) {
            AppBrief appBrief = (AppBrief) gameDetail.sameCategoryApps.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.detail_other_item, null);
            View img = view.findViewById(R.id.img);
            XGameBoxApplication.imageLoader.displayImage(img, appBrief.smallIcon + ImageConfig.getInstance().urlSuffix,
                    ImageConfig.getInstance().getDisplayOptions());
            TextView name = (TextView) view.findViewById(R.id.name);
            name.setText(appBrief.name);
            // Each tile is 66 dp wide with a 20 dp right gap, top-aligned in the row; at density 2
            // that is 132 px and 40 px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (66 * AppConfig.density), LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.TOP;
            params.rightMargin = (int) (20 * AppConfig.density);
            relatedLayout.addView(view, params);
            // The listener holds the tile's index, name and package, which identify the picked
            // game.
            view.setOnClickListener(new GameDetailClickListener(this, i, appBrief.name, appBrief.packageName));
            view.setClickable(true);
        }
    }

    /**
     * Builds tiles the same way as loadRelated, but from the same-developer list and with its own
     * listener type.
     */
    private void loadMore() {
        if (gameDetail.sameDeveloperApps.size() == 0) {
            moreScrollView.setVisibility(View.GONE);
            moreTitle.setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < gameDetail.sameDeveloperApps.size(); i++) {
            AppBrief appBrief = (AppBrief) gameDetail.sameDeveloperApps.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.detail_other_item, null);
            View img = view.findViewById(R.id.img);
            XGameBoxApplication.imageLoader.displayImage(img, appBrief.smallIcon + ImageConfig.getInstance().urlSuffix,
                    ImageConfig.getInstance().getDisplayOptions());
            TextView name = (TextView) view.findViewById(R.id.name);
            name.setText(appBrief.name);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (66 * AppConfig.density), LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.TOP;
            params.rightMargin = (int) (20 * AppConfig.density);
            moreLayout.addView(view, params);
            view.setOnClickListener(new GameDetailAltClickListener(this, i, appBrief.name, appBrief.packageName));
            view.setClickable(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            // Reports event 170 with an empty payload and opens the search screen.
            case R.id.title_search: {
                ApiClient.getInstance().sendAsync("170", "");
                Intent intent = new Intent();
                intent.setClassName(AppConfig.packageName, SearchActivity.class.getName());
                startActivity(intent);
                break;
            }

            case R.id.detail_download: {
                // An installed game opens; otherwise the download action runs.
                if (isInstalled) {
                    ApiClient.getInstance().sendAsync("169", clickDownContent);
                    AppActions.launch(gameDetail.packageName);
                } else {
                    //点击下载
                    ApiClient.getInstance().sendAsync("168", clickDownContent);
                    AppActions.handleDownload(gameDetail.linkType, gameDetail.packageName, gameDetail.linkUrl);
                }
                break;
            }

            // Tapping the frame toggles the text. A visible long text collapses (event 172);
            // otherwise it expands (event 171). Either way, the shown arrow is swapped.
            case R.id.detail_descripe:
                if (descripeLong.getVisibility() == View.VISIBLE) {
                    ApiClient.getInstance().sendAsync("172", clickDownContent);
                    descripeLong.setVisibility(View.GONE);
                    descripeShort.setVisibility(View.VISIBLE);
                    expendArrow.setVisibility(View.VISIBLE);
                    upArrow.setVisibility(View.INVISIBLE);
                } else {
                    ApiClient.getInstance().sendAsync("171", clickDownContent);
                    descripeLong.setVisibility(View.VISIBLE);
                    descripeShort.setVisibility(View.GONE);
                    expendArrow.setVisibility(View.INVISIBLE);
                    upArrow.setVisibility(View.VISIBLE);
                }
                break;

            // Retry reruns the same detail request.
            case R.id.fragment_retry_button:
                loadDetail();
                break;
            // Each arrow acts in one direction only, matching one half of the frame's toggle.
            case R.id.arraw_expend:
                ApiClient.getInstance().sendAsync("171", clickDownContent);
                descripeLong.setVisibility(View.VISIBLE);
                descripeShort.setVisibility(View.GONE);
                expendArrow.setVisibility(View.INVISIBLE);
                upArrow.setVisibility(View.VISIBLE);
                break;
            case R.id.arraw_up:
                ApiClient.getInstance().sendAsync("172", clickDownContent);
                descripeLong.setVisibility(View.GONE);
                descripeShort.setVisibility(View.VISIBLE);
                expendArrow.setVisibility(View.VISIBLE);
                upArrow.setVisibility(View.INVISIBLE);
                break;
            // Logs the game's apk name and package, then launches the package named in the intent.
            case R.id.play:
                try {
                    JSONObject data = new JSONObject();
                    data.put("name", gameDetail.apkName);
                    data.put("packageName", gameDetail.packageName);
                    ApiClient.getInstance().sendAsync("213", data.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppActions.launch(packageName);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        Intent intent = getIntent();
        packageName = intent.getStringExtra("packageName");
        source = intent.getStringExtra("source");
        fromDetail = intent.getBooleanExtra(FROM_DETAIL, false);
        Log.d("GameBox", "enter GameDetailActivity " + packageName + ", source = " + source);
        // Both the package name and the source extras are required; if either is missing, the
        // activity closes before building any views.
        if (packageName == null || source == null) {
            finish();
            return;
        }

        initViews(getLayoutInflater());

        // container and contentView are inherited; the detail layout is added into contentView
        // after the container becomes the content view.
        setContentView(container);

        contentView.addView(LayoutInflater.from(this).inflate(R.layout.activity_game_detail, null));

        titleName = (TextView) findViewById(R.id.title_name);
        titleName.setText(R.string.detail_title);
        backButton = (ImageView) findViewById(R.id.title_back);
        backButton.setOnClickListener(this);
        searchButton = (ImageView) findViewById(R.id.title_search);
        searchButton.setOnClickListener(this);
        // This page's title bar hides its search text field.
        findViewById(R.id.search_text).setVisibility(View.GONE);

        infoIcon = (ImageView) findViewById(R.id.detail_info_icon);
        infoName = (TextView) findViewById(R.id.detail_info_name);
        infoRating = (RatingBar) findViewById(R.id.detail_info_star);
        infoVersion = (TextView) findViewById(R.id.detail_info_version);
        infoSize = (TextView) findViewById(R.id.detail_info_size);
        infoDate = (TextView) findViewById(R.id.detail_info_date);
        screenshotsLayout = (LinearLayout) findViewById(R.id.detail_gallery_screenshots);
        developText = (TextView) findViewById(R.id.detail_develop);
        descripeFrame = (FrameLayout) findViewById(R.id.detail_descripe);
        descripeFrame.setOnClickListener(this);
        descripeShort = (TextView) findViewById(R.id.detail_descripe_short);
        descripeLong = (TextView) findViewById(R.id.detail_descripe_long);
        expendArrow = (ImageView) findViewById(R.id.arraw_expend);
        expendArrow.setOnClickListener(this);

        upArrow = (ImageView) findViewById(R.id.arraw_up);
        upArrow.setOnClickListener(this);

        relatedLayout = (LinearLayout) findViewById(R.id.detail_gallery_related);
        moreLayout = (LinearLayout) findViewById(R.id.detail_gallery_more);
        screenshotHeight = getResources().getDimensionPixelSize(R.dimen.gallery_screenshots_height);
        downloadLayout = (RelativeLayout) findViewById(R.id.detail_download);
        downloadLayout.setOnClickListener(this);
        openText = (TextView) findViewById(R.id.detail_download_text_open);
        downloadText = (TextView) findViewById(R.id.detail_download_text_download);
        relatedTitle = (TextView) findViewById(R.id.detail_related_text);
        moreTitle = (TextView) findViewById(R.id.detail_more_text);
        moreScrollView = (HorizontalScrollView) findViewById(R.id.detail_more_list);
        relatedScrollView = (HorizontalScrollView) findViewById(R.id.detail_related_list);
        retryButton.setOnClickListener(this);

        contentScroll = (ScrollView) findViewById(R.id.content);
        downloadPage = (RelativeLayout) findViewById(R.id.page_download);
        goToPlayLayout = (RelativeLayout) findViewById(R.id.go_to_play);
        // The play screen stays hidden until onNoData with type 0 shows it.
        goToPlayLayout.setVisibility(View.INVISIBLE);
        findViewById(R.id.play).setOnClickListener(this);
        // The request starts last, after every view that onLoaded or onNoData writes to has been
        // bound.
        loadDetail();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.game_detail, menu);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on each resume, so returning after an install or uninstall updates the button;
        // onClick reads the same flag.
        isInstalled = AppActions.isInstalled(packageName);
        // The label that applies shows and the other is hidden.
        openText.setVisibility(isInstalled ? View.VISIBLE : View.INVISIBLE);
        downloadText.setVisibility(isInstalled ? View.INVISIBLE : View.VISIBLE);
    }
}
