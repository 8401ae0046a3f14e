/*
 * Test screen that forwards button clicks to a single WHFileManagerState instance and polls it to
 * show its current state. onCreate posts the first message with no delay, and each handled message
 * posts the next one. Polling therefore continues until onDestroy removes all pending messages.
 * The label is rewritten only when the state object reports a change.
 */
package lg.webhard.controller.test;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import lg.webhard.R;
import lg.webhard.controller.WHActivity;
import lg.webhard.model.downloadUploadManager.service.WHFileManagerState;

public class TestFileManagerStateActivity extends WHActivity {

    private WHFileManagerState mState = new WHFileManagerState();
    private TextView mTextView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.test_file_manager_state);
        getLayout();

        mStateHandler.sendEmptyMessageDelayed(0, 0);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message, which stops the loop; without
        // it the handler would keep posting after the activity is gone.
        mStateHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void getLayout() {
        mTextView = (TextView) findViewById(R.id.test_file_manager_state_textView1);
    }

    public void onClickStart(View v) {
        mState.start();
    }

    public void onClickAdd(View v) {
        mState.add();
    }

    public void onClickAddDir(View v) {
        mState.addDir();
    }

    public void onClickStop(View v) {
    }

    public void onClickPause(View v) {
        mState.pause();
    }
    public void onClickFinish(View v) {
        mState.finish();
    }


    public void onClickResume(View v) {
        mState.resume();
    }

    // 100ms 주기로 상태 변경을 확인하여 화면에 표시
    private Handler mStateHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Checking the change flag first avoids rewriting the label on every tick. A state not
            // named in the switch would display as an empty string.
            if (mState.isChanaged()) {
                String stateStr = "";
                switch (mState.getState()) {
                    case CANCEL:
                        stateStr = "CANCEL";
                        break;
                    case FINISH:
                        stateStr = "FINISH";
                        break;
                    case PAUSE:
                        stateStr = "PAUSE";
                        break;
                    case READY:
                        stateStr = "READY";
                        break;
                    case INIT:
                        stateStr = "INIT";
                        break;
                    case RUNNING:
                        stateStr = "RUNNING";
                        break;

                }
                mTextView.setText(stateStr);
            }
            // Posting the next message before returning keeps the loop running whether or not the
            // state changed.
            this.sendEmptyMessageDelayed(0, 100);
            super.handleMessage(msg);
        }

    };

}
