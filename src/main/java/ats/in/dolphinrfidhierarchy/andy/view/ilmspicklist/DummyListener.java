/*
 * A callback that receives each tag value read.
 */
package ats.in.dolphinrfidhierarchy.andy.view.ilmspicklist;

public interface DummyListener 
{
	void onReadTag(String tagValue);
}
