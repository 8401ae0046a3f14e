/*
 * Shows event titles as a vertical ticker that advances every five seconds. Two text views are
 * filled alternately: each roll writes the previous title into one and the next title into the
 * other, then showNext slides the flipper with bottom-to-top animations. A Handler message is
 * posted again after each roll, so rolling continues while the view is attached.
 * onAttachedToWindow restarts it and onDetachedFromWindow cancels it. setEventData replaces the
 * titles and rolls at once, and tapping a title hands that event's data to the listener.
 */
package lg.webhard.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.valdafen.library.util.Log;

import java.util.ArrayList;
import java.util.List;

import lg.webhard.R;
import lg.webhard.controller.listener.OnEventWebViewListener;
import lg.webhard.model.dataset.WHEventListDataSet;

public class WHEventFlipperLayout extends RelativeLayout {

    private ViewFlipper mBannerViewFlipper = null;
    private ArrayList<WHEventListDataSet.Data> mBannerList = new ArrayList<WHEventListDataSet.Data>();
    private TextView mEventTxt1 = null;
    private TextView mEventTxt2 = null;

    private Animation mAnimBannerIn = null;
    private Animation mAnimBannerOut = null;
    
    /**
     * Index of the title currently shown; -1 means none yet, so the next roll starts at 0.
     */
    private int mBannerPosition = -1;
    /**
     * Selects which text view receives the next title: 0 means mEventTxt2, 1 means mEventTxt1;
     * flipped on every roll.
     */
    private int mBannerViewIndex = 0;
    private int BANNER_ROLL_MSG = 100;
    
    private final String STR_EVENT = "[EVENT]";
    
    private OnEventWebViewListener mClickListener = null;
    
    private Context mContext = null;
    
    public WHEventFlipperLayout(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.webhard_main_event_view, this);
        getLayout();
        setEvent();
    }

    /**
     * function name : getLayout
     * description : Main View 레이아웃 정보 get
     */
    private void getLayout(){ 
        mBannerViewFlipper = (ViewFlipper)findViewById(R.id.event_view_flipper);
        mEventTxt1 = (TextView) findViewById(R.id.eventTxt1);
        mEventTxt2 = (TextView) findViewById(R.id.eventTxt2);
        // The first child appears without playing the in-animation.
        mBannerViewFlipper.setAnimateFirstView(false);
    }
    
    public void setListener(OnEventWebViewListener listener){
        mClickListener = listener;
    }
    
    /**
     * function name : setEvent
     * description : Main View 이벤트 리스너 설정
     */
    private void setEvent(){
        mBannerViewFlipper.setOnClickListener(null);
        mEventTxt1.setOnClickListener(new EventClickListener());
        mEventTxt2.setOnClickListener(new EventClickListener());
    }
    
    /**
     * The position is the id a text view was given in onBannerRolling.
     */
    private WHEventListDataSet.Data getEventTitleData(int position){
        return mBannerList.get(position);
    }
    
    /**
     * function name : setText
     * return value : -
     * description : 배너 스트링 처리
     */
    private void setText(String title, TextView textview) {
        // Only the first occurrence of the marker is colored: for "[EVENT] Sale", startPos 0 and
        // endPos 7 cover exactly the marker. Null or empty titles are set as they are.
        if (!TextUtils.isEmpty(title) && title.contains(STR_EVENT)) {
            SpannableStringBuilder sp = new SpannableStringBuilder(title);
            int startPos = title.indexOf(STR_EVENT);
            int endPos = startPos + STR_EVENT.length();
            try {
                sp.setSpan(new ForegroundColorSpan(Color.parseColor("#9da4c1")), startPos, endPos,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            } catch (Exception e){
                e.printStackTrace();
            }
            
            textview.setText(sp);
        } else {
            textview.setText(title);
        }
    }
    
    /**
     * Copies the given items into the banner list, then rolls immediately so one is shown.
     */
    public void setEventData(List<WHEventListDataSet.Data> list){
        mBannerList.clear();
        ArrayList<WHEventListDataSet.Data> events = (ArrayList<WHEventListDataSet.Data>) list;
        Log.e("Event size:"+events.size());
        for (WHEventListDataSet.Data e : events) {
            mBannerList.add(e);
        }
        // If the old position falls past the new list, it is reset so rolling restarts at index 0;
        // e.g. position 4 with a new list of 3 becomes -1, and the next roll shows item 0.
        if (mBannerPosition >= mBannerList.size()) {
            mBannerPosition = -1;
        }
        onBannerRolling();
    }
    
    /**
     * function name : onBannerRolling
     * return value : -
     * description : 배너 롤링
     */
    private void onBannerRolling() {
        if (this.mBannerList == null) {
            return;
        }

        // Advances with wrap-around: at position 2 in a list of 3, the value 3 is out of range and
        // becomes 0.
        int position = mBannerPosition + 1;
        if (position >= mBannerList.size()) {
            position = 0;
        }

        String previousTitle = null;
        // On the first roll there is no previous title, so the outgoing text view gets null and
        // shows nothing.
        if (mBannerPosition != -1) {
            previousTitle = mBannerList.get(mBannerPosition).title;
        }

        String nextTitle = mBannerList.get(position).title;
        if (mBannerViewIndex == 0) {
            setText(previousTitle, mEventTxt1);
            setText(nextTitle, mEventTxt2);

            mEventTxt1.setFocusable(true);
            // Both views get the shown position as their id, so a tap on either resolves to the
            // current event through getEventTitleData.
            mEventTxt1.setId(position);
            mEventTxt2.setId(position);

            mBannerViewIndex = 1;
        } else {
            setText(nextTitle, mEventTxt1);
            setText(previousTitle, mEventTxt2);

            mEventTxt2.setFocusable(true);
            mEventTxt1.setId(position);
            mEventTxt2.setId(position);

            mBannerViewIndex = 0;
        }

        // Animation 유지 되고 있는지 확인
        if (mAnimBannerIn == null || mBannerViewFlipper.getInAnimation() == null) {
            mAnimBannerIn = AnimationUtils.loadAnimation(mContext, R.anim.slide_bottom_top_in);
            mBannerViewFlipper.setInAnimation(mAnimBannerIn);
        }

        // Animation 유지 되고 있는지 확인
        if (mAnimBannerOut == null || mBannerViewFlipper.getOutAnimation() == null) {
            mAnimBannerOut = AnimationUtils.loadAnimation(mContext, R.anim.slide_bottom_top_out);
            mBannerViewFlipper.setOutAnimation(mAnimBannerOut);
        }

        mBannerViewFlipper.showNext();
        // The guard prevents a second pending roll when setEventData rolls while a timer is
        // queued. When the handler itself calls here, its message has already been taken from the
        // queue, so a new one is posted, which keeps the five-second cycle going.
        if (!mHBanRolling.hasMessages(BANNER_ROLL_MSG)) {
            mHBanRolling.sendEmptyMessageDelayed(BANNER_ROLL_MSG, 5000);
        }

        // Saved last because the text assignments above needed the old position to supply the
        // previous title.
        mBannerPosition = position;
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts rolling only if there are titles and no roll is already pending.
        if (!mBannerList.isEmpty() && !mHBanRolling.hasMessages(BANNER_ROLL_MSG)) {
            mHBanRolling.sendEmptyMessageDelayed(BANNER_ROLL_MSG, 5000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing pending rolls stops the self-reposting cycle while the view is detached.
        mHBanRolling.removeMessages(BANNER_ROLL_MSG);
        super.onDetachedFromWindow();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread constructing this view, so each
     * roll runs onBannerRolling on that thread.
     */
    Handler mHBanRolling = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == BANNER_ROLL_MSG) {
                onBannerRolling();
            }
        };
    };
    
    private class EventClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            if(mClickListener != null){
                mClickListener.onEventWebView(getEventTitleData(v.getId()));
            }            
        }
    }
    
}
