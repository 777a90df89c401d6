/*
 * Encodes a sample parameter with its three flags set to true, false and true, then decodes it
 * from bytes through LLRPBitList and from a jdom Element. It checks that each flag survives, and
 * for the binary form that encoding again gives the same bits. One case puts a second sample in
 * the custom list to check that a nested parameter is decoded too.
 */
package org.llrp.ltk.generated.custom.parameters;

import static org.junit.Assert.assertEquals;

import org.jdom.Element;
import org.jdom.Namespace;
import org.junit.Test;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.LLRPBitList;

/** A generated LLRP parameter keeps its values through its binary and its XML form. */
public class ThingMagicDeDuplicationTest {

    private static ThingMagicDeDuplication sample() {
        ThingMagicDeDuplication d = new ThingMagicDeDuplication();
        d.setRecordHighestRSSI(new Bit(true));
        d.setUniqueByAntenna(new Bit(false));
        d.setUniqueByData(new Bit(true));
        return d;
    }

    @Test
    public void binaryRoundTrip() {
        LLRPBitList bits = sample().encodeBinary();
        // Going through toByteArray and a new LLRPBitList decodes from whole bytes, as a message
        // read off the wire would.
        ThingMagicDeDuplication back = new ThingMagicDeDuplication(new LLRPBitList(bits.toByteArray()));
        assertEquals(new Bit(true), back.getRecordHighestRSSI());
        assertEquals(new Bit(false), back.getUniqueByAntenna());
        assertEquals(new Bit(true), back.getUniqueByData());
        // Comparing the text of both encodings checks every bit, not just the three flags.
        assertEquals(bits.toString(), back.encodeBinary().toString());
    }

    @Test
    public void aNestedCustomParameterSurvivesTheBinaryRoundTrip() {
        ThingMagicDeDuplication outer = sample();
        outer.addToCustomList(sample());
        LLRPBitList bits = outer.encodeBinary();
        ThingMagicDeDuplication back = new ThingMagicDeDuplication(new LLRPBitList(bits.toByteArray()));
        // The outer parameter must come back with exactly the one nested parameter, not zero and
        // not two.
        assertEquals(1, back.getCustomList().size());
        assertEquals(bits.toString(), back.encodeBinary().toString());
    }

    @Test
    public void xmlRoundTrip() throws Exception {
        // encodeXML's result is cast to Element because the decoding constructor takes an Element;
        // no namespace is used.
        Element xml = (Element) sample().encodeXML("ThingMagicDeDuplication", Namespace.NO_NAMESPACE);
        ThingMagicDeDuplication back = new ThingMagicDeDuplication(xml);
        assertEquals(new Bit(true), back.getRecordHighestRSSI());
        assertEquals(new Bit(false), back.getUniqueByAntenna());
        assertEquals(new Bit(true), back.getUniqueByData());
    }
}
