/*
 * Collects a text suggestion about voice roles and submits it through a session built by an engine
 * manager. onCreate inflates the layout, creates the session with this dialog as its result
 * callback, disables the submit button and wires the close, text-change and submit listener
 * objects, which take the dialog. Results come back through onResult or the feedback observer
 * callbacks and are posted to a handler. handleResult then closes the progress dialog and shows a
 * toast for request type 5.
 */
package com.iflytek.kuwan;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.iflytek.blc.feedback.FeedbackObserver;
import com.iflytek.business.operation.entity.AppInfo;
import com.iflytek.business.operation.entity.EntityBase;
import com.iflytek.business.operation.entity.FeedbackType;
import com.iflytek.kuwan.callback.ResultCallback;
import com.iflytek.kuwan.environment.AppEnvironment;
import com.iflytek.kuwan.manager.EngineManager;
import com.iflytek.kuwan.result.SessionResult;
import com.iflytek.kuwan.session.Session;
import com.iflytek.kuwan.share3.ToastUtils;

public class RoleFeedbackAlertDialog extends AlertDialog implements
		FeedbackObserver, ResultCallback {

	/**
	 * Message codes posted to mNetHandler: a session result, and feedback success or failure.
	 */
	static final int MSG_HAS_RESULT = 100;
	protected static final int MSG_SUCCEED = 101;
	protected static final int MSG_FAIL = 102;

	Session mOperationManager;

	Button mFeedbackBtn;
	private int mSuggestType;
	/**
	 * Created with the dialog, so callbacks that may arrive on other threads are handled on the
	 * thread that built it.
	 */
	private Handler mNetHandler = new RoleFeedbackHandler(this);

	/**
	 * Dismissed by whichever result or feedback callback arrives first.
	 */
	Dialog mProgressDlg ;
	protected RoleFeedbackAlertDialog(Context context) {
		super(context);
	}

	/**
	 * Only request type 5 is handled. Error code 0 with an enabled result shows the success text;
	 * a result that is not enabled shows the server's name field, or the busy text when there is
	 * none; any other code shows the failure text.
	 */
	final void handleResult(int type, int err_code, SessionResult result) {
		switch (type) {

		case 5:
			if (mProgressDlg!=null&&mProgressDlg.isShowing()) {
				mProgressDlg.dismiss();
			}
			if (err_code == 0) {
				if (result != null && ((EntityBase) result).isEnabled()) {
					if (((EntityBase) result).getName() != null) {
						ToastUtils.show(getContext(),
								getContext().getString(R.string.feedback_success_text));
						
					} else {
						ToastUtils.show(getContext(),
								getContext().getString(R.string.feedback_success_text));
					}
				} else {
					if (result != null
							&& ((EntityBase) result).getName() != null) {
						ToastUtils.show(getContext(),
								((EntityBase) result).getName());
						
					} else {
						ToastUtils.show(getContext(),
								getContext().getString(R.string.feedback_busy_text));
					}
				}

			} else {
				ToastUtils.show(getContext(),
						getContext().getString(R.string.feedback_fail_text));
			}
			break;
		default:
			break;
		}

	}

	
	/**
	 * Static helper that hides the soft keyboard for the window that holds the given view, and
	 * only when the input method is active.
	 */
	public static void hideKeyboard(View view) {
		InputMethodManager mInputMethodManager = (InputMethodManager) view
				.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (mInputMethodManager.isActive())
			mInputMethodManager.hideSoftInputFromWindow(
					view.getApplicationWindowToken(), 0);
	}

	private void init() {

		AppEnvironment env = AppEnvironment.getInstance();
		env.loadVersionInfo(getContext());
		AppInfo info = env.getOperation();
		EngineManager mang = EngineManager.getInstance(getContext(), env,
				info);
		// The session reports back to this dialog through onResult.
		mOperationManager = mang.createEngine(this);
		// Stores the enum ordinal of the suggestion feedback type, not the enum itself.
		mSuggestType = FeedbackType.SUGGESTION.ordinal();
		 
	}

	private void initView() {
		mFeedbackBtn = (Button) findViewById(R.id.feedback_btn);
		// The submit button starts disabled.
		mFeedbackBtn.setEnabled(false);
	}
	

	private void setListener() {
		findViewById(R.id.closeIv).setOnClickListener(
				new FeedbackCancelListener(this));
		EditText mEditText = (EditText) findViewById(R.id.feedback_et);
		mEditText.addTextChangedListener(new FeedbackTextWatcher(this));
		mFeedbackBtn.setOnClickListener(new FeedbackSubmitListener(this));
	 
	}
 

	@Override
	public void OnFeedbackFailure(String type, String errCode) {
		if (mProgressDlg!=null&&mProgressDlg.isShowing()) {
			mProgressDlg.dismiss();
		}
		mNetHandler.sendEmptyMessage(MSG_FAIL);
	}

	@Override
	public void OnFeedbackSuccess(String type, String result) {

		if (mProgressDlg!=null&&mProgressDlg.isShowing()) {
			mProgressDlg.dismiss();
		}
		// Only the type value "000000" posts success; any other value posts failure.
		if (type.equalsIgnoreCase("000000")) {
			mNetHandler.sendEmptyMessage(MSG_SUCCEED);
		} else {
			mNetHandler.sendEmptyMessage(MSG_FAIL);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.role_feedback);
		init();
		initView();
		setListener();

	}

	@Override
	public void onResult(int status, SessionResult result, long sessionId,
			int reqType) {
		// Packs the request type into arg1 and the status into arg2, the order in which the
		// handler, created with this dialog on the thread that constructed it, passes them to
		// handleResult as type and error code.
		mNetHandler.obtainMessage(MSG_HAS_RESULT, reqType, status, result)
				.sendToTarget();
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	public void show() {
		// The layout is set after super.show, once the window is created; clearing
		// FLAG_ALT_FOCUSABLE_IM lets the EditText in this AlertDialog bring up the soft keyboard.
		super.show();
		getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	}

}
