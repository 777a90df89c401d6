/*
 * Writes the text typed on screen to an NFC tag as a single MIME record of the app's type, and can
 * lock the tag read-only. Foreground dispatch is registered in onResume and removed in onPause, so
 * discovered tags arrive in onNewIntent while the screen is visible. A click with non-blank text
 * arms mInWriteMode. The next tag intent disarms it and calls writeTag, which writes through Ndef
 * when the tag supports it, or formats it through NdefFormatable otherwise, and reports the
 * outcome by toast.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.writenfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;

import java.io.IOException;
import java.nio.charset.Charset;

public class NFCTagWrite extends Activity implements View.OnClickListener
{
    private NfcAdapter mAdapter;
    /**
     * Armed by a valid click and cleared by the next tag, so each click writes at most one tag;
     * tags that arrive while it is false are ignored.
     */
    private boolean mInWriteMode;
    EditText edtTextToWriteOnTag;
    Button btnWrite;
    CheckBox cbMakeReadOnly;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.write_nfc_tag);
	mAdapter = NfcAdapter.getDefaultAdapter(this);
	initialiseUIFields();
    }

    @Override
    protected void onResume()
    {
	super.onResume();
	setUpPendingIntent();
	
    }

    @Override
    protected void onPause()
    {
	super.onPause();
	disableWriteMode();
    }

    private void disableWriteMode()
    {
	mAdapter.disableForegroundDispatch(this);
    }

    private void initialiseUIFields()
    {
	edtTextToWriteOnTag = (EditText) findViewById(R.id.editViewForWriteContents);
	btnWrite = (Button) findViewById(R.id.buttonWriteText);
	btnWrite.setOnClickListener(this);
	cbMakeReadOnly = (CheckBox) findViewById(R.id.cb_create_tag_read_only);

    }

    @Override
    public void onClick(View v)
    {
	if (v == btnWrite)
	{
	    // Whitespace-only input counts as empty, which matches the trimmed text that writeTag
	    // writes.
	    if (edtTextToWriteOnTag.getText().toString().trim().isEmpty())
	    {
		Toast.makeText(getBaseContext(), "Please enter text in above field", Toast.LENGTH_SHORT).show();
	    }
	    else
	    {
		// Enable write process
		Toast.makeText(getBaseContext(), "Please hold TAG against phone to write on it", Toast.LENGTH_SHORT)
			.show();
		enableWriteMode();
	    }
	}
    }

    /******************************************************************************
     **********************************Write to Tag********************************
     ******************************************************************************/
    @Override
    public void onNewIntent(Intent intent)
    {
	if (mInWriteMode)
	{
	    mInWriteMode = false;
	    Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
	    writeTag(tag);
	}
    }

    private boolean writeTag(Tag tag)
    {
	// Record with actual data we care about
	byte[] enteredData = (edtTextToWriteOnTag.getText().toString().trim()).getBytes();
	// These bytes fill the record's type slot and the entered text fills its payload, which is how
	// CardActivity matches the MIME type and then reads the text.
	byte[] payload = MimeType.NFC_DEMO.getBytes(Charset.forName("US-ASCII"));
	byte[] id = new byte[0];
	NdefRecord record = new NdefRecord(NdefRecord.TNF_MIME_MEDIA, payload, id, enteredData);
	NdefMessage message = new NdefMessage(new NdefRecord[] { record });
	try
	{
	    Ndef ndef = Ndef.get(tag);
	    if (ndef != null)
	    {
		ndef.connect();
		try
		{
		if (!ndef.isWritable())
		{
		    displayMessage("Read-only tag.");
		    return false;
		}
		// The check uses the whole encoded message, headers included; for example, a 60-byte
		// message is refused on a tag whose maximum is 48.
		int size = message.toByteArray().length;
		if (ndef.getMaxSize() < size)
		{
		    displayMessage("Tag doesn't have enough free space.");
		    return false;
		}

		ndef.writeNdefMessage(message);
		// If read-only is requested but the tag cannot be locked, the write still stands and a
		// plain success message is shown.
		if (cbMakeReadOnly.isChecked())
		{
		    if (ndef.canMakeReadOnly())
		    {
			ndef.makeReadOnly();
			displayMessage("Tag written successfully with READ ONLY.");
		    }
		    else
		    {
			displayMessage("Tag written successfully.");
		    }
		}
		else
		{
		    displayMessage("Tag written successfully.");
		}
		return true;
		}
		finally
		{
		    try
		    {
			ndef.close();
		    }
		    catch (IOException e)
		    {
		    }
		}
	    }
	    else
	    {
		// An unformatted tag is formatted and given the message in one step.
		NdefFormatable ndefFmt = NdefFormatable.get(tag);
		if (ndefFmt != null)
		{
		    try
		    {
			ndefFmt.connect();
			ndefFmt.format(message);
			displayMessage("Tag written successfully!\nClose this app and scan tag.");
			return true;
		    }
		    catch (IOException e)
		    {
			displayMessage("Unable to format tag to NDEF.");
			return false;
		    }
		    finally
		    {
			try
			{
			    ndefFmt.close();
			}
			catch (IOException e)
			{
			}
		    }
		}
		else
		{
		    displayMessage("Tag doesn't appear to support NDEF format.");
		    return false;
		}
	    }
	}
	catch (Exception e)
	{
	    displayMessage("Failed to write tag");
	}
	return false;
    }

    private void displayMessage(String message)
    {
	Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT).show();
    }

    private void enableWriteMode()
    {
	mInWriteMode = true;
	setUpPendingIntent();
    }

    /**************************************************************************************************
     ********************************Enable Foreground Listening for NFC Card(Teg)*********************
     **************************************************************************************************/
    private void setUpPendingIntent()
    {
	// SINGLE_TOP sends the tag to this instance's onNewIntent instead of starting a new activity;
	// the null tech list adds no technology filter.
	PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass())
		.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
	IntentFilter[] tagFilter = { new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED) };

	mAdapter.enableForegroundDispatch(this, pendingIntent, tagFilter, null);

    }
}
