/*
 * Shows one user id row in a list. setUserId fills the text, setIsCurrentId picks the icon, and
 * touch handling colors the row while it is pressed and reports the release to the Listener. The
 * value passed to the listener is read back from the TextView, so it is the displayed text rather
 * than the string given to setUserId.
 */
package lg.webhard.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import lg.webhard.R;
import lg.webhard.model.dataset.WHLoginResultDataSet;

public class WHUserIdListItemView extends FrameLayout {

    private ImageView mIconImageView = null;
    private TextView mTextView = null;
    private View mBackgroundView = null;
    private boolean mCurrentId = false;
    private Listener mListener = null;

    /**
     * Called on each touch release with the row's displayed text.
     */
    public interface Listener {
        public void onClick(String id);
    }

    public WHUserIdListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WHUserIdListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public WHUserIdListItemView(Context context) {
        super(context);
        init(context);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * id must be non-null because it is uppercased first. The admin suffix is added only when the
     * logged-in user type is "MASTER" and the logged-in id equals id exactly, compared before
     * uppercasing. For example, "abc" for that master user becomes "ABC(관리자)", and that full
     * string is what onClick later reports.
     */
    public void setUserId(String id) {
    	String str = id.toUpperCase();
    	if ( WHLoginResultDataSet.getInstance().userType().equals("MASTER") &&
    			WHLoginResultDataSet.getInstance().getId().equals(id) ) {
    		str = str+"(관리자)";
    	}
        mTextView.setText(str);
    }

    public void setIsCurrentId(boolean isCurrent) {
        mCurrentId = isCurrent;
        setIcon();
    }

    private void init(Context context) {
        inflate(context, R.layout.change_id_list_item_view, this);
        getLayout();
    }

    private void getLayout() {
        mIconImageView = (ImageView)findViewById(R.id.change_id_list_iconImageView);
        mTextView = (TextView)findViewById(R.id.change_id_list_idTextView);
        mBackgroundView = findViewById(R.id.change_id_list_backgroundView);
    }

    /**
     * Uses the filled icon for the current id and the other icon otherwise; the null check skips
     * this when the layout has no icon view.
     */
    private void setIcon() {
        if(mIconImageView != null) {
            if(mCurrentId)
                mIconImageView.setImageResource(R.drawable.ic_id_on);
            else
                mIconImageView.setImageResource(R.drawable.ic_id_possible);
        }
    }

    private void setNormal() {
        mBackgroundView.setBackgroundColor(Color.parseColor("#ffffff"));
        mTextView.setTextColor(Color.parseColor("#444444"));
    }

    private void setPress() {
        mBackgroundView.setBackgroundColor(Color.parseColor("#60678f"));
        mTextView.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * The action is masked to drop the pointer-index bits. ACTION_DOWN returns true so this view
     * receives the rest of the gesture. ACTION_UP fires the listener wherever the finger is
     * lifted, and ACTION_CANCEL only restores the colors. Other actions fall through to the
     * FrameLayout default.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction() & MotionEvent.ACTION_MASK;

        switch(action) {
            case MotionEvent.ACTION_DOWN:
                setPress();
                return true;
            case MotionEvent.ACTION_UP:
                setNormal();
                if(mListener != null)
                    mListener.onClick(mTextView.getText().toString());
                return true;
            case MotionEvent.ACTION_CANCEL:
                setNormal();
                return true;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
