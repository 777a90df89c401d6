/*
 * Lets the user read one RFID tag and then shows a web page for that tag inside this screen. The
 * button starts a single read through the inherited reader support. onSingleRead then puts the tag
 * id in a read-only field and, for a non-empty id, hides the read panel and loads a page. The page
 * address is built from the stored web server settings and login values.
 */
package ats.in.dolphinrfidhierarchy.andy.live.assetupdate;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity;

public class Assupdatewebview extends BaseListActivity {
	private WebView webView;
	RelativeLayout read_tag_layout;
	private Button btnReadTag;
	private EditText edtTagId;
	/**
	 * Filled from the stored login preferences each time a page is opened, falling back to "ADMIN"
	 * when none are stored.
	 */
	private String username, password;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assupdatewebview);
		
		  read_tag_layout =(RelativeLayout)findViewById(R.id.read_tag_layout);
		btnReadTag = (Button) findViewById(R.id.btn_read_tag_user_registration_activity_ID);
		btnReadTag.setOnClickListener(this);

		edtTagId = (EditText) findViewById(R.id.edt_read_tag_id_user_registration_activity_ID);
		// With no key listener the field can't be typed into, so its text only comes from
		// onSingleRead.
		edtTagId.setKeyListener(null);
		edtTagId.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				edtTagId.getText().toString().trim().length();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		webView = (WebView) findViewById(R.id.assetupdate_webview);
		// A plain WebViewClient keeps links inside this WebView. JavaScript is needed because the
		// page's parameters sit after the "#!" fragment, which is never sent to the server and
		// only the page's own scripts can read it.
		webView.setWebViewClient(new WebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
	}

	@Override
	public void onClick(View v) {
		if (v == btnReadTag) {
			// The button label doubles as the state, compared without regard to case. "Stop" only
			// resets the label when the inherited isInventoryRunning flag is set; otherwise only
			// onSingleRead puts it back.
			if (btnReadTag.getText().toString().equalsIgnoreCase("Read tag")) {
				startSingleRead();
				btnReadTag.setText("Stop");
			} else if (btnReadTag.getText().toString().equalsIgnoreCase("Stop")) {
				if (isInventoryRunning) {
					isInventoryRunning = false;
					btnReadTag.setText("Read tag");
				}
			}
		}
	}
private void openwebview(String tagid){
	 read_tag_layout.setVisibility(RelativeLayout.GONE);
	webView.setVisibility(WebView.VISIBLE);
   String webServerIp =
		PreferenceConnector.readString(Assupdatewebview.this, 
				"WEB_SERVER_IP", null);
int webServerPortInt =
		PreferenceConnector.readInteger(Assupdatewebview.this, 
				"WEB_SERVER_PORT",8888);
// The port always becomes at least one digit, so the check below fails only when no server IP is
// stored. With no stored port this gives "8888".
String webServerPort=""+webServerPortInt;
// The page logs in with the user name and password it is given, so it is opened over https
// unless the web settings chose http (WEB_PROTOCOL 1), as for the other web server calls.
String webProtocol=PreferenceConnector.readInteger(Assupdatewebview.this,
		"WEB_PROTOCOL",0)==1 ? "http://" : "https://";
username=PreferenceConnector.readString(Assupdatewebview.this, "LOGIN_USER_NAME", "ADMIN");
password=PreferenceConnector.readString(Assupdatewebview.this, "LOGIN_PASSWORD", "ADMIN");
	 
	if(webServerIp != null && webServerPort.length() > 0){
		webView.loadUrl(webProtocol+webServerIp+":"+webServerPort+"/EdgeWizardUI/#!/euiAndroid/?un="+username+"&ps="+password+"&cmpId=1&sysname=ATS&activity=AU&epcId="+tagid);
		// The password is masked in the log output
		System.out.println(webProtocol+webServerIp+":"+webServerPort+"/EdgeWizardUI/#!/euiAndroid/?un="+username+"&ps=****&cmpId=1&sysname=ATS&activity=AU&epcId="+tagid);
	}else{
		Toast.makeText(Assupdatewebview.this,"Web settings not available", Toast.LENGTH_LONG).show();

	}
}
	@Override
	public void onSingleRead(String epc) {
		edtTagId.setText(epc);
		if(epc!=null&&epc.length()>0){
			openwebview(epc);
		}
		// The label returns to "Read tag" only once the inherited reader has stopped, and this
		// also happens for an empty epc.
		if (!isInventoryRunning)
			btnReadTag.setText("Read tag");
	}

	/**
	 * The signal-strength and account overloads drop their extra values and act like the plain
	 * read.
	 */
	@Override
	public void onSingleRead(String epc, float strength) {
		onSingleRead(epc);
	}

	@Override
	public void onSingleRead(String epc, String company_id, String user_id, String solution_name) {
		onSingleRead(epc);
	}

	@Override
	public void changeButtonLableToStop() {
	}
	@Override
	public void changeButtonLableToStart() {
	}
	@Override
	public void actionOnTag(String epc, float peakRSSI) {
	}
	@Override
	public void actionOnTag(String epc, String company_id, String user_id,
			String solution_name) {
	}
	@Override
	public void actionOnTag(String epc) {
	}
}
