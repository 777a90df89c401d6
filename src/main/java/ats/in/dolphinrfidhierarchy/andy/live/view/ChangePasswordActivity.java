/*
 * Password change screen: it reads old, new and confirm passwords, checks them locally, then posts
 * them as JSON to the web server set in preferences. Checks run in a fixed order, and the first
 * failure shows a toast and stops. The server's reply field resMsg decides the outcome: "res0000"
 * means success and closes the screen. Any other code is shown to the user and the screen stays
 * open. Network problems and server errors are reported as toasts.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends Activity {
    EditText edtOldPass,edtNewPass,edtConfirmPass;
    Button btnSave;

    /**
     * Read once in onCreate from the LOGIN_USER_NAME preference and sent as userId; it is null if
     * that preference is absent.
     */
    String userLoginName;

    /**
     * Requires an uppercase letter, a lowercase letter, a digit, one of the listed symbols, and at
     * least 8 characters. Only validate() uses it.
     */
    private static final String PASSWORD_PATTERN =
            "^(?=.*?[A-Z])(?=.*?[a-z])(?=.*?[0-9])(?=.*?[#?!@$%^&*-]).{8,}$";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changepass);

        edtOldPass = findViewById(R.id.edtOldPass);
        edtNewPass = findViewById(R.id.edtNewPass);
        edtConfirmPass = findViewById(R.id.edtConfirmPass);
        btnSave = findViewById(R.id.btnSavePass);
        userLoginName=PreferenceConnector.readString(getBaseContext(), "LOGIN_USER_NAME", null);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPass = edtOldPass.getText().toString().trim();
                String newPass = edtNewPass.getText().toString().trim();
                String confirmPass = edtConfirmPass.getText().toString().trim();
                // Fields are trimmed before this check, so input made only of spaces counts as
                // empty.
                if (oldPass == null || oldPass.isEmpty() || oldPass.trim().length() <= 0) {
                    Toast.makeText(getApplicationContext(), "Add Old Password", Toast.LENGTH_SHORT).show();
                    return;
                }  else if (newPass == null || newPass.isEmpty() || newPass.trim().length() <= 0){
                    Toast.makeText(getApplicationContext(), "Add New Password", Toast.LENGTH_SHORT).show();
                    return;
                } else if (confirmPass == null || confirmPass.isEmpty() || confirmPass.trim().length() <= 0){
                    Toast.makeText(getApplicationContext(), "Add Confirm Password", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // This compares the untrimmed text, so a trailing space in only one of the two
                    // fields makes them differ even after the emptiness checks passed.
                    if (!edtNewPass.getText().toString().equals(edtConfirmPass.getText().toString())) {
                        Toast.makeText(getApplicationContext(), "Password do not match",Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        if (!isValidPassword(edtNewPass.getText().toString())) {
                            System.out.println("Not Valid");
                            Toast.makeText(getApplicationContext(), "Not valid password",Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            // The old password is sent trimmed; the new one is sent exactly as
                            // typed.
                            changePassword(oldPass, edtNewPass.getText().toString());
                        }
                    }
                }
            }
        });
    }

    public boolean validate (final String password) {
        return Pattern.matches(PASSWORD_PATTERN, password);
    }

    public static boolean isValidPassword(final String password) {

        Pattern pattern;
        Matcher matcher;

        // The whole string must contain a digit, a lowercase letter, an uppercase letter and one
        // of @#$%, and be 6 to 20 characters long. For example, "Pass@123" passes, while
        // "Pass!123" fails because ! is not in the set.
        final String PASSWORD_PATTERN = "((?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$%]).{6,20})";

        pattern = Pattern.compile(PASSWORD_PATTERN);
        matcher = pattern.matcher(password);

        return matcher.matches();

    }

    private void changePassword(String oldPassword, String newPassword) {
        try {
            if (UtilityMethods.checkNetworkConnection(this)) {
                ProgressDialog loading = new ProgressDialog(this);
                String ipAddress = PreferenceConnector.readString(this, "WEB_SERVER_IP", null);
                // Defaults apply when the preferences are unset: port 8080 and protocol 0, which
                // means https.
                int ipPort = PreferenceConnector.readInteger(this, "WEB_SERVER_PORT", 8080);
                int protocol = PreferenceConnector.readInteger(this, "WEB_PROTOCOL", 0);
                String webProtocol = "";
                if (protocol == 0) {
                    webProtocol = "https://";
                } else if (protocol == 1) {
                    webProtocol = "http://";
                }
                // isNotEmpty rejects both null and "", so an unset server IP shows the settings
                // toast instead of sending a request.
                if (StringUtils.isNotEmpty(ipAddress)) {
                    String url = webProtocol + ipAddress + ":" + ipPort + "/EdgeWizard/op0061";

                    RequestQueue queue = DolphinLiteApplication.volleyHelper.getRequestQueue();
                    JSONObject jsonObject = new JSONObject();
                    // companyId and solutionName are fixed values; only the passwords and userId
                    // vary per request.
                    jsonObject.put("companyId", "1");
                    jsonObject.put("newPassword", newPassword);
                    jsonObject.put("password", oldPassword);
                    jsonObject.put("solutionName", "ATS");
                    jsonObject.put("userId", userLoginName);
                    // Volley delivers this callback on the main thread, so the toasts and finish()
                    // can run directly.
                    JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println(response);
                            Log.d("response ChangePassword", response.toString());
                            try {
                                JSONObject json = new JSONObject(response.toString());
                                // getString throws JSONException if resMsg is missing. The catch
                                // below only prints the trace, so the user gets no message in that
                                // case.
                                String resMsg = json.getString("resMsg");
                                if (resMsg.equalsIgnoreCase("res0000")) {
                                    Toast.makeText(getApplicationContext(), "Password Updated Successfully", Toast.LENGTH_LONG).show();
                                    finish();
                                } else {
                                    Toast.makeText(getApplicationContext(), resMsg, Toast.LENGTH_LONG).show();
                                }
                                loading.dismiss();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Runs once the retries allowed by the policy below are used up or the
                            // server returns an error status.
                            Toast.makeText(getApplicationContext(), "Password change failed, please try again", Toast.LENGTH_LONG).show();
                        }
                    }) {
                        @Override
                        public String getBodyContentType() {
                            return "application/json";
                        }
                    };
                    // A 10 second initial timeout, with Volley's default retry count and backoff
                    // multiplier.
                    int socketTimeOut = 10000;
                    RetryPolicy policy = new DefaultRetryPolicy(socketTimeOut, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                    request.setRetryPolicy(policy);
                    // Tags the request with this activity so requests from this screen can be
                    // matched by tag in the shared queue.
                    request.setTag(this);
                    // Caching is turned off so a response is never served from Volley's cache.
                    request.setShouldCache(false);
                    queue.add(request);
                } else {
                    Toast.makeText(this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "Network not available", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
