/*
 * Holds one pairing of a reader and a channel as four values: reader id, channel id, channel name
 * and reader name. The constructor sets all four together, and each getter and setter reads or
 * replaces one value at a time, with no checks on any value.
 */
package ats.in.dolphinrfidhierarchy.LiveWeb.Masters.DockDoorMaster;

public class FreeReaders {

	
	
	int Readerid;
	int ChannelId;
	String ChannelName;
	String ReaderName;
	
	public FreeReaders(int Readerid,int ChannelId,String ChannelName,String ReaderName)
	{
		this.Readerid=Readerid;
		this.ChannelId=ChannelId;
		this.ChannelName=ChannelName;
		this.ReaderName=ReaderName;
	}

	
	
	
	public int getReaderid() {
		return Readerid;
	}




	public void setReaderid(int readerid) {
		Readerid = readerid;
	}




	public int getChannelId() {
		return ChannelId;
	}




	public void setChannelId(int channelId) {
		ChannelId = channelId;
	}




	public String getChannelName() {
		return ChannelName;
	}




	public void setChannelName(String channelName) {
		ChannelName = channelName;
	}




	public String getReaderName() {
		return ReaderName;
	}




	public void setReaderName(String readerName) {
		ReaderName = readerName;
	}




}
