/*
 * Screen where the user types a plate number and asks the server to notify that car's owner. Input
 * is limited to, and displayed through, character sets from string resources. The send button's
 * colours show whether at least 6 characters are typed, and a click sends only in that case. The
 * request adds a fixed prefix character and upper-cases the text; on success a toast is shown and
 * the screen closes.
 */
package com.example.trafficmanager3.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DateKeyListener;
import android.text.method.ReplacementTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.Loading;
import com.example.trafficmanager3.utils.ToastUtil;
import com.example.trafficmanager3.views.StateButton;
import com.example.trafficmanager3.views.TitleView;

public class MoveCarHelpActivity extends BaseActivity implements TextWatcher {

	private EditText mInput;
	private StateButton mSend;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_move_car);

		initView();
	}

	@Override
	public void initData() {

	}

	private void initView() {
		TitleView title_view = (TitleView) findViewById(R.id.title_view);
		title_view.setLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		mInput = (EditText) findViewById(R.id.input_send);
		mSend = (StateButton) findViewById(R.id.move_send);
		mInput.addTextChangedListener(this);

		// DateKeyListener serves only as a base: the override replaces its accepted set with the
		// card_id_only_can_input resource, and any other typed character is dropped.
		mInput.setKeyListener(new DateKeyListener() {
			@Override
			protected char[] getAcceptedChars() {
				String string = getResources().getString(R.string.card_id_only_can_input);
				return string.toCharArray();
			}

			@Override
			public int getInputType() {
				return InputType.TYPE_TEXT_VARIATION_PASSWORD;
			}
		});

		// 显示时按资源中的对应关系替换字符
		mInput.setTransformationMethod(new ReplacementTransformationMethod() {
			@Override
			protected char[] getOriginal() {
				String original = getResources().getString(R.string.card_id_original_input);
				return original.toCharArray();
			}

			@Override
			protected char[] getReplacement() {
				String replacement = getResources().getString(R.string.card_id_replacement_input);
				return replacement.toCharArray();
			}
		});

		mSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The button stays clickable at any length (only its colours change), so the
				// length is checked again here.
				if (mInput.getText().length() >= 6) {
					send();
				}
			}
		});
	}

	private void send(){
		Loading.getInstance().loading(getContext());
		// Example: typed "a12345" is sent as the prefix followed by "A12345". A failure code only
		// removes the loading indicator and keeps the screen open.
		NetManager.getInstance().moveHelp("津" + mInput.getText().toString().toUpperCase(), new NetManager.RequestCallback() {
			@Override
			public void onResult(NetConstants.NetErrorCode code, Object data, String... extras) {
				Loading.getInstance().remove();
				if (code == NetConstants.NetErrorCode.ERROR_SUCCESS){
					ToastUtil.showToast("系统已向车主发送移车信息，请稍后~");
					finish();
				}
			}
		});
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

	}

	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
		// Runs on every edit, so the colours switch at the 6-character threshold: 5 characters get
		// the not_click colours, 6 or more get the theme colours.
		if (charSequence.length() < 6){
			cantSend();
		} else {
			canSend();
		}
	}

	@Override
	public void afterTextChanged(Editable editable) {

	}

	private void canSend(){
		mSend.setNormalBackgroundColor(getResources().getColor(R.color.theme_color));
		mSend.setPressedBackgroundColor(getResources().getColor(R.color.theme_color2));
	}

	private void cantSend(){
		mSend.setNormalBackgroundColor(getResources().getColor(R.color.not_click));
		mSend.setPressedBackgroundColor(getResources().getColor(R.color.font_color3));
	}
}
