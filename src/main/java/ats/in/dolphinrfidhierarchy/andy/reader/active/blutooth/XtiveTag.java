/*
 * Parses active-tag frames from a raw byte buffer into public fields and formats them as text. The
 * constructor looks for the 0x06 start byte and reads a fixed layout of big-endian words, single
 * bytes, an 8-byte CID and two temperature words. It then jumps ahead by the declared Length to
 * look for the next frame, so a later frame overwrites the fields of an earlier one. A truncated
 * frame ends parsing and leaves available false. GetMessage, GetContent and GetMoContent append to
 * TagMessage or TagContent, so each call also returns everything earlier calls produced.
 */
package ats.in.dolphinrfidhierarchy.andy.reader.active.blutooth;

public class XtiveTag
{

	public XtiveTag(byte[] srcData, int length)
	{
		DeviceID = "";
		CID = "";
		TagMessage = "";
		TagContent="";
		// srcLength keeps the caller's length even when it is cut down to the array size below.
		this.srcLength = length;
		if (length == 0)
			return;
		if (length > srcData.length)
			length = srcData.length;
		int i = 0;
		int cc;
		while (i < length)
		{
			if ((srcData[i] & 0xff) == COMMAND_STX)
			{
				int start = i;
				STX = srcData[i] & 0xff;
				i++;

				if (i > length - 2)
					return;
				// This is a two-byte big-endian value: bytes 0x01 0x2C give 300.
				this.Length = (srcData[i] & 0xff) * 16 * 16 + (srcData[i + 1] & 0xff);
				i += 2;
				if (i > length - 1)
					return;

				// A frame whose declared Length is larger than the bytes left after the length
				// field is dropped without being parsed.
				if (this.Length > length - i)
					return;
				if (i > length - 2)
					return;
				this.Flag = (srcData[i] & 0xff) * 16 * 16 + (srcData[i + 1] & 0xff);
				i += 2;
				if (i > length - 1)
					return;

				this.Command_FC1 = srcData[i] & 0xff;
				i++;
				if (i > length - 1)
					return;
				this.Command_FC2 = srcData[i] & 0xff;
				i++;

				if (i > length - 1)
					return;
				cc = srcData[i] & 0xff;
				String hex = Integer.toHexString(cc);
				// Each byte is padded to two lowercase hex digits; DeviceID is appended to, not
				// reset, so it grows with every frame found.
				if (hex.length() < 2)
					DeviceID += "0" + hex;
				else
					DeviceID += hex;
				i++;

				if (i > length - 1)
					return;
				cc = srcData[i] & 0xff;
				hex = Integer.toHexString(cc);
				if (hex.length() < 2)
					DeviceID += "0" + hex;
				else
					DeviceID += hex;
				i++;

				if (i > length - 1)
					return;
				this.TagStart = srcData[i] & 0xff;
				i++;

				if (i > length - 1)
					return;
				this.Version = srcData[i] & 0xff;
				i++;

				if (i > length - 1)
					return;
				this.Data = srcData[i] & 0xff;
				i++;

				if (i > length - 1)
					return;
				this.Model = srcData[i] & 0xff;
				i++;

				if (i > length - 1)
					return;
				this.Key = srcData[i] & 0xff;
				i++;

				if (i > length - 1)
					return;
				this.Group = srcData[i] & 0xff;
				i++;

				if (i > length - CID_LENGTH)
					return;
				// Unlike DeviceID, CID is reset for each frame and ends up 16 hex characters long.
				CID = "";
				for (int k = 0; k < CID_LENGTH; k++)
				{
					cc = srcData[i + k] & 0xff;
					String s = Integer.toHexString(cc);
					if (s.length() < 2)
						CID += "0" + s;
					else
						CID += s;
				}
				i += CID_LENGTH;

				if (i > length - 1)
					return;
				this.RSSI = srcData[i] & 0xff;
				i++;

				if (i > length - 1)
					return;
				this.LQI = srcData[i] & 0xff;
				i++;
				if (i > length - 1)
					return;
				this.Sense_State = srcData[i] & 0xff;
				// MO is true when bit 0x04 is clear. For 0x0C, MO is false and SW and SENSER are
				// true; a value outside the listed sets, such as 0x18, leaves SW and SENSER false.
				if ((Sense_State & 0x04) == 0x04) {
					MO = false;
				} else {
					MO = true;
				}
				if(Sense_State == 0x08||Sense_State == 0x0A||Sense_State == 0x0C||Sense_State == 0x0E)
				{
					SW = true;
				}else{
					SW = false;
				}
				if(Sense_State == 0x08||Sense_State == 0x09||Sense_State == 0x0C||Sense_State == 0x0D)
				{
					SENSER = true;
				}else{
					SENSER = false;
				}
				
				i++;

				if (i > length - 1)
					return;
				// A raw value of 100 gives 2.93.
				this.Battery = (float) (0.0293 * (srcData[i] & 0xff));
				i++;

				if (i > length - 2)
					return;

				this.Packet_ISN = (srcData[i] & 0xff) * 16 * 16 + (srcData[i + 1] & 0xff);
				i += 2;
				if (i > length - 2)
					return;

				int bb = (srcData[i] & 0xff) * 16 * 16 + (srcData[i + 1] & 0xff);
				i += 2;
				if (i > length - 2)
					return;

				int cc1 = (srcData[i] & 0xff) * 16 * 16;
				i += 1;					
				int aa1 = cc1 + (srcData[i] & 0xff);						

				// the top two bits select how the temperature values are encoded
				int mode = (bb & 0xC000) >> 14;
				int temp_raw = bb & 0x3FFF;

				// Example: bb 0x9964 gives mode 2 and temp_raw 6500, so T1 = 65 - 40 = 25.0; T2 is
				// computed from aa1 and then adjusted using T1.
				if (mode == 2)
				{
					this.T1 = temp_raw * 0.01f - 40;
					this.T2 = 0.0405f * aa1 - (float) aa1 * aa1 * 0.0000028f - 4;
					this.T2 += (this.T1 - 25) * (0.01f + 0.00008f * aa1);	
				}
				if (mode == 0)
				{
					// Mode 0 reads the values as 14-bit two's complement in 1/32 units, so 0x3FE0
					// becomes -32 (-1.0) and 800 gives 25.0; aa1 is not masked, and only its bit
					// 0x2000 is tested.
					if ((temp_raw & 0x2000) == 0x2000)
					{
						temp_raw = temp_raw - 16384;
						this.T1 = temp_raw / 32.0f;					
					} else
					{
						this.T1 = temp_raw / 32.0f;
					}
					if ((aa1 & 0x2000) == 0x2000)
					{
						aa1 = aa1 - 16384;
						this.T2 = aa1 / 32.0f;
					} else
					{
						this.T2 = aa1 / 32.0f;
					}
					
				}
				if (mode == 3)
				{
					// Example: raw 14908 gives (29816 - 27315) / 100 = 25.01. Mode 1 matches no
					// branch, so T1 and T2 keep their previous values.
					this.T1 = (2.0f * temp_raw - 27315) / 100.0f;
					this.T2 = (2.0f * aa1 - 27315) / 100.0f;
				}

				// Length is counted from the start byte, and a zero Length still moves ahead by
				// one so the scan never gets stuck.
				i = Length > 0 ? start + Length : start + 1;
			} else
			{
				i++;
			}

		}
		// This line is reached only when the scan gets through the whole buffer without stopping
		// at a truncated frame.
		available = true;			
	}	
	
	public String GetMessage()
	{
		String txtTagInfo = "";
		// A parsed frame leaves CID at 16 characters, so this branch prints no Battery and cuts T2
		// to two decimals ("23.4567" becomes "23.45"); the other branch handles an empty CID.
		if(CID.length() > CID_LENGTH)
		{
			String cid = "";
			cid = CID;
			String t2 = String.valueOf(T2);
			int sindex = t2.indexOf(".");
			if(sindex != -1 && t2.length() > sindex + 2)
			{
				t2 = t2.substring(0, sindex+2+1);
			}
			txtTagInfo += "TagID=" + cid + ";\n";
			txtTagInfo += " RSSI=" + String.valueOf(this.RSSI) + ";\n";
			txtTagInfo += " LQI=" + String.valueOf(this.LQI) + ";\n";
			
			txtTagInfo += " MO=" + String.valueOf(this.MO) + ";\n";				
			txtTagInfo += " SW=" + String.valueOf(this.SW) + ";\n";
			txtTagInfo += " SENSER=" + String.valueOf(this.SENSER) + ";\n";	
			txtTagInfo += " T1=" + String.valueOf(this.T1) + ";\n";	
			txtTagInfo += " T2=" + t2;												
		}else
		{
			txtTagInfo += "TagID=" + CID + ";\n";
			txtTagInfo += " RSSI=" + String.valueOf(RSSI) + ";\n";
			txtTagInfo += " LQI=" + String.valueOf(LQI) + ";\n";

			txtTagInfo += " Battery=" + String.valueOf(Battery) + ";\n";						
			txtTagInfo += " MO=" + String.valueOf(MO) + ";\n";				
			txtTagInfo += " SW=" + String.valueOf(this.SW) + ";\n";
			txtTagInfo += " SENSER=" + String.valueOf(this.SENSER) + ";\n";	
			txtTagInfo += " T1=" + String.valueOf(T1) + ";\n";	
			txtTagInfo += " T2=" + String.valueOf(T2);																
		}		
		
		TagMessage += txtTagInfo;
		return TagMessage;
	}
	public String GetContent()
	{
		// The comma-separated fields are CID, RSSI, LQI, raw Sense_State, T1 and T2, in that
		// order.
		TagContent += CID + ",";
		TagContent += String.valueOf(RSSI) + ",";
		TagContent += String.valueOf(LQI) + ",";
		TagContent += String.valueOf(Sense_State) + ",";	
		TagContent += String.valueOf(T1) + ",";
		TagContent += String.valueOf(T2) + "\n";
		return TagContent;
	}
	
	public String GetMoContent()
	{
		TagContent += CID + ".";
		return TagContent;
	}
	
	public int srcLength;
	public int STX;
	public int Length;
	public int Flag;
	public int Command_FC1;
	public int Command_FC2;
	public int TagStart;

	public int Version;
	public int Data;
	public int Model;
	public int Key;
	public int Group;
	public int RSSI;
	public int LQI;
	public int Sense_State;
	public boolean MO = false;
	public boolean SW = false;
	public boolean SENSER = false;
	public String DeviceID = "";
	public String CID = "";
	public float Battery;
	public int Packet_ISN;
	public float T1;
	public float T2;
	public boolean available = false;
	
	public String TagMessage="";
	public String TagContent="";	
	
	/**
	 * This is compared with each buffer byte masked to the range 0-255.
	 */
	public static final byte COMMAND_STX = (byte) 0x06;
	public static final int CID_LENGTH = 8;	
}
