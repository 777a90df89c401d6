/*
 * Represents the outcome of an end-log tag operation as a vendor Custom parameter. It carries a
 * result code, the ID of the operation spec it answers, and any nested Custom parameters.
 * encodeBinarySpecific and encodeXML write these fields, and decodeBinarySpecific and decodeXML
 * read them back, all in the same order: result, then opSpecID, then the Custom list. Most
 * constructors fix the vendor identifier and subtype 89 before decoding, but the Custom and
 * bit-list constructors take those values from the decoded bits.
 */
package org.llrp.ltk.generated.custom.parameters;

import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.exceptions.MissingParameterException;
import org.llrp.ltk.generated.custom.enumerations.ThingMagicCustomTagOpSpecResultType;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

public class ThingMagicIDSSL900AEndLogOpSpecResult extends Custom implements  org.llrp.ltk.generated.interfaces.AccessCommandOpSpecResult {

	 /**
	  * Subtype value written after the vendor identifier; the constructors use it to mark this
	  * parameter kind.
	  */
	 public static final int PARAMETER_SUBTYPE = 89;

	  
	  private static final Logger LOGGER =
	    Logger.getLogger(ThingMagicIDSSL900AEndLogOpSpecResult.class);
	  
	  /* parameter fields */
	   protected UnsignedShort opSpecID;  
	   protected ThingMagicCustomTagOpSpecResultType result;  
	   
	  /**
	   * Trailing nested Custom parameters. The list starts empty, and each decode replaces it with
	   * a fresh list instead of appending to it.
	   */
	  private List<Custom> customList = new LinkedList<Custom>();
	  
  public ThingMagicIDSSL900AEndLogOpSpecResult() {
          super();
          this.vendorIdentifier = new UnsignedInteger(26554);
          this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
  }

  public ThingMagicIDSSL900AEndLogOpSpecResult(Element element) throws InvalidLLRPMessageException {
          super();
          this.vendorIdentifier = new UnsignedInteger(26554);
          this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
          this.decodeXML(element);
  
  }

  /**
   * Converts a generic Custom by encoding it to bits and decoding those bits here, so the vendor
   * identifier and subtype come from the source parameter.
   */
  public ThingMagicIDSSL900AEndLogOpSpecResult(Custom c) {
          super();
          this.decodeBinary(c.encodeBinary());
  }

  public ThingMagicIDSSL900AEndLogOpSpecResult(LLRPBitList value) {
          super();
          this.decodeBinary(value);
  }

  /**
   * Writes the vendor identifier, subtype, result, opSpecID and each nested Custom in that order,
   * which is the order decodeBinarySpecific reads them back.
   */
  public LLRPBitList encodeBinarySpecific() {

          LLRPBitList result = new LLRPBitList();
          
          if (this.vendorIdentifier == null) {
            LOGGER.warn(" vendorIdentifier not set");
          }
          
          result.append(this.vendorIdentifier.encodeBinary());
          
          if (this.parameterSubtype == null) {
            LOGGER.warn(" parameterSubtype not set");
          }
          
          result.append(this.parameterSubtype.encodeBinary());  

          if (this.result == null) {
                LOGGER.warn(" result not set");
                
            }
            result.append(this.result.encodeBinary());
          
          if (this.opSpecID == null) {
                LOGGER.warn(" opSpecID not set");
                
            }
            result.append(this.opSpecID.encodeBinary());
          
          
          // A null list is allowed, for example after setCustomList(null), and simply writes no
          // nested parameters.
          if (this.customList == null) {
            LOGGER.info(" customList not set");
        } else {
            for (Custom c : this.customList) {
                result.append(c.encodeBinary());
            }
        }
          
          
          return result;
  }

	  public String getName()
	  {
		  return "ThingMagicIDSSL900AEndLogOpSpecResult";
	  }
	
	  /**
	   * The namespace argument is not used; the element and all its children are built in the
	   * vendor namespace created here. Unlike the binary encoder, this method throws
	   * MissingParameterException when result or opSpecID is missing.
	   */
	  public Content encodeXML( String string, Namespace ns) {
          Namespace xMagicNS = Namespace.getNamespace("thingmagic",
                      "http://www.thingmagic.com/ltk/schema/extension/xml/1.0/");
          Element element = new Element(string, xMagicNS);
          
          //  ThingMagicCustomTagOpSpecResultType 
          if (this.result == null) {
                LOGGER.warn(" result not set");
                throw new MissingParameterException(" result not set");
            }
            element.addContent(this.result.encodeXML("Result", xMagicNS));
          
          //  UnsignedShort 
          if (this.opSpecID == null) {
                LOGGER.warn(" opSpecID not set");
                throw new MissingParameterException(" opSpecID not set");
            }
            element.addContent(this.opSpecID.encodeXML("OpSpecID", xMagicNS));
          
          if (this.customList == null) {
            LOGGER.info("customList not set");
        } else {
            for (Custom c : this.customList) {
                // Each nested element is named after the Custom's class name with its package
                // prefix removed, so a plain Custom becomes an element named Custom.
                element.addContent(c.encodeXML(c.getClass().getName().replaceAll(
                        c.getClass().getPackage().getName() + ".", ""), xMagicNS));
            }
        }
        
        return element;
  }
  

  /**
   * Reads the fixed-width fields from the start of the bit list, advancing offset by each field's
   * length, then treats all remaining bits as a sequence of nested Custom parameters.
   */
  protected void decodeBinarySpecific(LLRPBitList binary) {

          int offset = 0; 
          
          this.vendorIdentifier = new UnsignedInteger(binary.subList(offset, UnsignedInteger.length()));
          offset += UnsignedInteger.length();
          
          this.parameterSubtype = new UnsignedInteger(binary.subList(offset, UnsignedInteger.length()));
          offset += UnsignedInteger.length();
          
          this.result = new ThingMagicCustomTagOpSpecResultType(binary.subList(offset, ThingMagicCustomTagOpSpecResultType.length()));
          offset += ThingMagicCustomTagOpSpecResultType.length();
          
          this.opSpecID = new UnsignedShort(binary.subList(offset, UnsignedShort.length()));
          offset += UnsignedShort.length();
          

          customList = new LinkedList<Custom>();
        while (offset < binary.length()) {
            // Each nested parameter starts with a TLV header: 6 reserved bits, a 10-bit type, then
            // a 16-bit length in bytes at bits 16 to 31.
            SignedShort tmpType = new SignedShort(binary.subList(offset + 6, 10));
            // The length field counts bytes and is converted to bits, so a field of 12 gives 96
            // bits.
            int tmpLength = new UnsignedShort(binary.subList(offset + 16, 16)).toShort() * 8;
            // Rejecting a zero or negative length, or one that runs past the end of the data,
            // ensures the loop always advances and never reads beyond the list.
            if (tmpLength <= 0 || tmpLength > binary.length() - offset) {
                throw new IllegalArgumentException("invalid Custom parameter length " + tmpLength
                        + " at offset " + offset);
            }

            Custom tmp = new Custom(binary.subList(offset, tmpLength));
            customList.add(tmp);
            offset += tmpLength;
        }
  }
  
  /**
   * Reports no fixed bit length, since the nested Custom list makes the size vary.
   */
  public static Integer length() {
        return 0;
  }

  /**
   * A missing Result or OpSpecID child leaves that field as it was instead of failing. Children
   * are found only in the parent element's namespace.
   */
  public void decodeXML(Element element) throws InvalidLLRPMessageException {
          
          Element result = element.getChild("Result", element.getNamespace());
          if (result != null) {
            //  ThingMagicCustomTagOpSpecResultType 
            this.result = new ThingMagicCustomTagOpSpecResultType(result);
        }
          Element opSpecID = element.getChild("OpSpecID", element.getNamespace());
          if (opSpecID != null) {
            //  UnsignedShort 
            this.opSpecID = new UnsignedShort(opSpecID);
        }
          // The list is replaced on every decode; with no Custom children it stays empty and only
          // an info message is logged.
          this.customList = new LinkedList<Custom>();
          List<Element> cList =
                  element.getChildren("Custom", element.getNamespace());
          if ((cList == null) || cList.isEmpty()) {
              LOGGER
                      .info("ThingMagicIDSSL900AEndLogOpSpecResult misses non optional parameter of type customList");
          } else {
              for (Element c : cList) {
                  this.customList.add(new Custom(c));
                  LOGGER.debug("adding Custom to customList ");
              }
          }
	  }
  
  public void setResult(ThingMagicCustomTagOpSpecResultType result) {
    this.result = result;
  }
  
  
  public void setOpSpecID(UnsignedShort opSpecID) {
     this.opSpecID = opSpecID;
  }
  
  
  /**
   * Stores the caller's list itself, so later changes the caller makes to it show up when
   * encoding.
   */
  public void setCustomList(List<Custom> customList) {
    this.customList = customList;
  }
  
  public ThingMagicCustomTagOpSpecResultType getResult() {
    return this.result;
  }
  
  public UnsignedShort getOpSpecID() {
    return this.opSpecID;
  }
  
  public List<Custom> getCustomList() {
    return this.customList;
  }
  
  /**
   * Adds a Custom to the customList list. Calls new LinkedList if necessary.
   * 
* @param custom 
*          Custom to add
   */
  public void addToCustomList(Custom custom) {
      if (this.customList == null) {
          this.customList = new LinkedList<Custom>();
      }
      this.customList.add(custom);
      return;
  }
  
}
