/*
 * Test screen that shows a FileManagerState's current state in a text view and drives that manager
 * from buttons. onCreate binds the view and starts a handler loop that polls the manager every 100
 * ms on the UI thread, and onDestroy removes pending messages to end that loop. Each button
 * handler forwards straight to the matching manager call, and the next poll picks up any state
 * change it causes.
 */
package lg.webhard.controller.test;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import lg.webhard.R;
import lg.webhard.controller.BaseActivity;
import lg.webhard.model.downloadUploadManager.service.FileManagerState;

public class FileManagerStateActivity extends BaseActivity {
    private FileManagerState downloadManager = new FileManagerState();
    
    private TextView stateView = null;
    
    // Polls the manager state every 100 ms and shows it when it has changed
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // The label is rewritten only when isChanaged reports true, so unchanged polls touch
            // no view; a state outside the six listed cases leaves the label blank.
            if(downloadManager.isChanaged()) {
                String stateText = "";
                switch (downloadManager.getState()) {
                case INIT:
                    stateText = "INIT";
                    break;
                case READY:
                    stateText = "READY";
                    break;
                case RUNNING:
                    stateText = "RUNNING";
                    break;
                case PAUSE:
                    stateText = "PAUSE";
                    break;
                case CANCEL:
                    stateText = "CANCEL";
                    break;
                case FINISH:
                    stateText = "FINISH";
                    break;
                default:
                    break;
                }
                
                stateView.setText(stateText);
            }
            
            // Rescheduling from inside the handler is what keeps the poll running; it stops only
            // when onDestroy clears the queue.
            handler.sendEmptyMessageDelayed(0, 100);
            super.handleMessage(msg);
        };
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_file_manager_state);
        
        bindViews();
        
        // A zero delay runs the first poll on the next pass of the main looper, after onCreate has
        // returned and the view is bound.
        handler.sendEmptyMessageDelayed(0, 0);
    }
    
    @Override
    protected void onDestroy() {
        // Passing null removes every pending message for this handler, so no poll runs against a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    
    private void bindViews() {
        stateView = (TextView) findViewById(R.id.test_file_manager_state_textView1);
    }

    public void onClickStart(View view) {
        downloadManager.start();
    }
    
    public void onClickStop(View view) {
        
    }
    
    public void onClickAdd(View view) {
        downloadManager.add();
    }
    
    public void onClickAddDir(View view) {
        downloadManager.addDir();
    }
    
    public void onClickPause(View view) {
        downloadManager.pause();
    }
    
    public void onClickFinish(View view) {
        downloadManager.finish();
    }
    
    public void onClickResume(View view) {
        downloadManager.resume();
    }
}
