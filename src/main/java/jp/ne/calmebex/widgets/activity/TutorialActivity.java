/*
 * Shows a paged tutorial built from an int array extra of type codes, one page per entry.
 * LayoutAdapter inflates a layout for each code, tags each page with its position and makes this
 * activity its click listener. Video pages loop a raw-resource video while the pager is idle and
 * stop while it is dragging or settling. The header flipper switches child according to the type;
 * a tap on a page before the last moves forward one page, and the done button opens the home
 * application selector and finishes with RESULT_OK. Back moves one page back until the first page,
 * then leaves.
 */
package jp.ne.calmebex.widgets.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.Map;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.activity.utils.TutorialVideoView;
import jp.ne.calmebex.widgets.utils.ApplicationUtils;
import jp.ne.calmebex.widgets.utils.EasyTrackerWrapper;
import jp.ne.calmebex.widgets.utils.Settings;
import jp.ne.calmebex.widgets.utils.Utils;
import jp.ne.calmebex.widgets.view.IndicatorView;

public class TutorialActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    static final String TAG = TutorialActivity.class.getSimpleName();

    /**
     * Child indexes of the header ViewFlipper, chosen in onResumeTutorial according to the page
     * type.
     */
    static final int    HEADER_NORMAL       = 0;
    static final int    HEADER_URGE_GOTIT   = 1;
    static final int    HEADER_LIMITED_GOTIT= 2;

    /**
     * Fixed parts of the analytics event sent by sendAreYouReadyTracking; the caller supplies the
     * action.
     */
    static final String GAEVENT_AREYOUREADY_CATEGORY = "AreYouReady";
    static final String GAEVENT_AREYOUREADY_ACTION_DISPLAY = "display";
    static final String GAEVENT_AREYOUREADY_ACTION_CLICK   = "click";
    static final String GAEVENT_AREYOUREADY_LABEL    = "AreYouReady";

    /**
     * Key for the int array of type codes in page order; a missing or empty array makes onCreate
     * finish at once.
     */
    public static final String EXTRA_TUTORIALS  = "jp.ne.calmebex.widgets.tutorial.extra_tutorials";

    /**
     * Codes allowed in EXTRA_TUTORIALS: 1 to 5 are video pages, 0 and 6 to 8 are static pages, and
     * only 6 to 8 carry the done button.
     */
    public static final int TUTORIAL_WELCOME_HOME_APPLICATION   = 0;
    public static final int TUTORIAL_APP_DRAWER                 = 1;
    public static final int TUTORIAL_APP_SHORTCUT               = 2;
    public static final int TUTORIAL_ADD_SCREEN                 = 3;
    public static final int TUTORIAL_CHANGE_DESIGN              = 4;
    public static final int TUTORIAL_CHANGE_HOME                = 5;
    public static final int TUTORIAL_GOTIT                      = 6;
    public static final int TUTORIAL_URGE_GOTIT                 = 7;
    public static final int TUTORIAL_LIMITED_GOTIT              = 8;

    IndicatorView   indicator;
    ViewPager       pager;
    ViewFlipper     header;
    LayoutAdapter   adapter;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        // Set first so that every exit except the done button reports RESULT_CANCELED.
        setResult( RESULT_CANCELED );
        setContentView( R.layout.activity_tutorial );

        indicator   = (IndicatorView)findViewById( R.id.indicator );
        pager       = (ViewPager)    findViewById( R.id.layout );
        header      = (ViewFlipper)  findViewById( R.id.header );

        pager.setAdapter( adapter = new LayoutAdapter(getIntent().getIntArrayExtra(EXTRA_TUTORIALS)) );
        // With no pages it finishes and returns before any listener or the first-page post is set
        // up.
        if( adapter.getCount() == 0 ) { finish(); return; }
        // The limit equals the page count, so the pager never destroys a page during the
        // activity's life; the code finds a position's page with pager.getChildAt(position).
        pager.setOffscreenPageLimit( adapter.getCount() );
        pager.setOnPageChangeListener(this);

        indicator.setMax(adapter.getCount());
        indicator.setCurrent(0);

        // The pager adds its pages at its first layout, so the first page starts after it.
        pager.post(new Runnable() {
            @Override
            public void run() {
                // Starts the first page's video or header state, since no scroll state change
                // happens for the initial page.
                onResumeTutorial(adapter.getTutorialType(0), pager.getChildAt(0));
            }
        });
    }

    @Override
    public void onPageScrollStateChanged( int state ) {
        // Example: a swipe from page 1 to page 2 pauses the current page's video on DRAGGING, then
        // on IDLE resumes page 2's video and moves the indicator to 2.
        int position        = pager.getCurrentItem();
        int tutorialType    = adapter.getTutorialType(position);
        View layout         = pager.getChildAt(position);
        switch(state) {
        case ViewPager.SCROLL_STATE_DRAGGING:
        case ViewPager.SCROLL_STATE_SETTLING:
            onPauseTutorial(tutorialType, layout);
            break;
        case ViewPager.SCROLL_STATE_IDLE:
            onResumeTutorial(tutorialType, layout);
            break;
        }

        // The indicator is refreshed on every scroll state change, not only on IDLE.
        indicator.setMax(adapter.getCount());
        indicator.setCurrent(position);
    }

    @Override
    public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels  ) {}
    @Override
    public void onPageSelected( int position ) {}

    /**
     * Only the five video types have anything to stop; the other known codes and any unknown code
     * do nothing.
     */
    void onPauseTutorial( int tutorialType, View layout ) {
        switch(tutorialType) {
        case TUTORIAL_WELCOME_HOME_APPLICATION:
        case TUTORIAL_GOTIT:
        case TUTORIAL_URGE_GOTIT:
        case TUTORIAL_LIMITED_GOTIT:
            break;
        case TUTORIAL_APP_DRAWER:
        case TUTORIAL_APP_SHORTCUT:
        case TUTORIAL_ADD_SCREEN:
        case TUTORIAL_CHANGE_DESIGN:
        case TUTORIAL_CHANGE_HOME:
            // The cast expects every video page layout to hold a TutorialVideoView with id video,
            // as instantiateItem sets up.
            TutorialVideoView video = (TutorialVideoView) layout.findViewById(R.id.video);
            video.stopPlayback();
            break;
        }
    }

    void onResumeTutorial( int tutorialType, View layout ) {
        // The header is reset to normal first, so leaving an urge or limited page restores it;
        // only those two types change it.
        header.setDisplayedChild(HEADER_NORMAL);
        switch(tutorialType) {
        case TUTORIAL_APP_DRAWER:
        case TUTORIAL_APP_SHORTCUT:
        case TUTORIAL_ADD_SCREEN:
        case TUTORIAL_CHANGE_DESIGN:
        case TUTORIAL_CHANGE_HOME:
            TutorialVideoView video = (TutorialVideoView) layout.findViewById(R.id.video);
            video.start();
            // On completion it seeks to 0 and starts again, so the video loops until
            // onPauseTutorial stops it; the listener is set again on each resume.
            video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion( MediaPlayer mp ) {
                    mp.seekTo(0);
                    mp.start();
                }
            });
            break;
        case TUTORIAL_URGE_GOTIT:
            header.setDisplayedChild(HEADER_URGE_GOTIT);
            break;
        case TUTORIAL_LIMITED_GOTIT:
            header.setDisplayedChild(HEADER_LIMITED_GOTIT);
            break;
        case TUTORIAL_WELCOME_HOME_APPLICATION:
        case TUTORIAL_GOTIT:
            break;
        }
    }

    @Override
    public void onClick( View v ) {
        if(Utils.canClick() == false) {
            return;
        }

        // Only pages carry a position tag, set in instantiateItem. Tapping any tagged page returns
        // here without reaching the switch, while the done button has no tag set in this code and
        // goes on to the switch.
        Object tag = v.getTag();
        if( tag != null && tag instanceof Integer ) {
            final int POSITION = (Integer)tag;
            // With 4 pages, a tap on page 2 pauses it and moves to page 3, and a tap on page 3
            // does nothing.
            if( POSITION < (adapter.getCount() - 1) ) {

                int tutorialType    = adapter.getTutorialType(POSITION);
                View child         = pager.getChildAt(POSITION);

                onPauseTutorial( tutorialType, child );

                // Moving the pager triggers scroll state changes, and those resume the new page.
                pager.setCurrentItem(POSITION+1);
            }
            return;
        }

        switch(v.getId()) {
        case R.id.done:
            // Both branches open the home application selector; only when the first page is not
            // URGE_GOTIT is the tutorial event recorded as viewed.
            if(adapter.getTutorialType(0) == TUTORIAL_URGE_GOTIT) {
                ApplicationUtils.showHomeApplicationSelector(this);
            } else {
                ApplicationUtils.showHomeApplicationSelector(this);
                Settings.getInstance(this).putViewedTutorialEvent(Settings.TUTORIAL_EVENT_ACTIVITY, true);
            }
            // The only path in this activity that reports RESULT_OK.
            setResult(RESULT_OK);
            finish();
            break;
        }
    }

    @Override
    public void onBackPressed() {
        int page = pager.getCurrentItem();
        // On the first page the default Back finishes with the RESULT_CANCELED set in onCreate; on
        // later pages it moves one page back instead.
        if( page == 0 ) {
            super.onBackPressed();
        } else {
            pager.setCurrentItem( page - 1 );
        }
    }

    void sendAreYouReadyTracking( String action ) {
        // Sends only when the first page's type is URGE_GOTIT, with a null event value.
        if (adapter.getTutorialType(0) == TUTORIAL_URGE_GOTIT) {
            EasyTracker tracker = EasyTrackerWrapper.getEasyTracker( this );
            Map<String, String> GAEVENT_ENCOURAGE = MapBuilder.createEvent(GAEVENT_AREYOUREADY_CATEGORY,  /* category         */
                    action,                         /* action (display/click)      */
                    GAEVENT_AREYOUREADY_LABEL,      /* label                */
                    null).build();                /* value                */
            tracker.send(GAEVENT_ENCOURAGE);
        }

    }

    /**
     * Maps pager positions to tutorial codes; a null array counts as zero pages.
     */
    class LayoutAdapter extends PagerAdapter {

        int[] tutorials;

        public LayoutAdapter( int[] tutorials ) {
            this.tutorials = tutorials;
        }

        @Override
        public int getCount() {
            return tutorials != null ? tutorials.length : 0;
        }

        @Override
        public boolean isViewFromObject( View view, Object obj ) {
            // instantiateItem returns the page view itself as the key, so a page matches its key
            // by equals.
            return view.equals(obj);
        }

        @Override
        public Object instantiateItem( ViewGroup viewgroup, int position ) {
            View layout = null;

            // Known codes inflate with no parent, because the view is added to the pager below.
            // Codes 0 to 5 make the whole page clickable, while 6 to 8 set a listener only on the
            // done button, so tapping elsewhere on those pages does nothing.
            switch(tutorials[position]) {
            case TUTORIAL_WELCOME_HOME_APPLICATION:
                layout = getLayoutInflater().inflate( R.layout.activity_tutorial_01_welcome_home_application, null );
                layout.setOnClickListener(TutorialActivity.this);
                break;

            case TUTORIAL_APP_DRAWER:
                layout = getLayoutInflater().inflate( R.layout.activity_tutorial_02_app_drawer, null );
                TutorialVideoView video = (TutorialVideoView) layout.findViewById(R.id.video);
                // The android.resource URI built from the package name and the raw resource id
                // points the video view at a bundled clip.
                video.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.tutorial_6_drawer));
                layout.setOnClickListener(TutorialActivity.this);
                break;

            case TUTORIAL_APP_SHORTCUT:
                layout = getLayoutInflater().inflate( R.layout.activity_tutorial_03_app_shortcut, null );
                video = (TutorialVideoView) layout.findViewById(R.id.video);
                video.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.tutorial_7_addapp));
                layout.setOnClickListener(TutorialActivity.this);
                break;

            case TUTORIAL_ADD_SCREEN:
                layout = getLayoutInflater().inflate( R.layout.activity_tutorial_04_add_screen, null );
                video = (TutorialVideoView) layout.findViewById(R.id.video);
                video.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.tutorial_10_addscreen));
                layout.setOnClickListener(TutorialActivity.this);
                break;

            case TUTORIAL_CHANGE_DESIGN:
                layout = getLayoutInflater().inflate( R.layout.activity_tutorial_05_change_design, null );
                video = (TutorialVideoView) layout.findViewById(R.id.video);
                video.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.tutorial_8_editmode));
                layout.setOnClickListener(TutorialActivity.this);
                break;

            case TUTORIAL_CHANGE_HOME:
                layout = getLayoutInflater().inflate( R.layout.activity_tutorial_06_change_home, null );
                video = (TutorialVideoView) layout.findViewById(R.id.video);
                video.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.tutorial_11_launchhome));
                layout.setOnClickListener(TutorialActivity.this);
                break;

            case TUTORIAL_GOTIT:
                layout = getLayoutInflater().inflate( R.layout.activity_tutorial_gotit, null );
                layout.findViewById(R.id.done).setOnClickListener(TutorialActivity.this);
                break;

            case TUTORIAL_URGE_GOTIT:
                layout = getLayoutInflater().inflate( R.layout.activity_tutorial_gotit, null );
                ((TextView)layout.findViewById(R.id.done)).setText(R.string.tutorial_yes);
                layout.findViewById(R.id.done).setOnClickListener(TutorialActivity.this);
                break;

            case TUTORIAL_LIMITED_GOTIT:
                layout = getLayoutInflater().inflate( R.layout.activity_tutorial_gotit, null );
                layout.findViewById(R.id.done).setOnClickListener(TutorialActivity.this);
                break;

            default:
                // An unknown code adds no view and returns null as the page key.
                return layout;
            }

            viewgroup.addView( layout );
            // This position tag is what onClick reads to decide whether to advance.
            layout.setTag(position);
            return layout;
        }

        int getTutorialType( int position ) {
            return tutorials[position];
        }

        @Override
        public void destroyItem( ViewGroup viewgroup, int position, Object obj ) {
            // Removes the view that instantiateItem returned as this page's key.
            viewgroup.removeView( (View)obj );
        }
    }

}
