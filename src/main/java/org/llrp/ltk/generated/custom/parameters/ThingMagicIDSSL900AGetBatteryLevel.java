/*
 * Represents a vendor Custom parameter that asks for a battery level reading. It holds a one-byte
 * trigger value, one required ThingMagicIDSSL900ACommandRequest sub-parameter and any nested
 * Custom parameters. encodeBinarySpecific and encodeXML write these in the order trigger, command
 * request, Custom list, and decodeBinarySpecific and decodeXML read them in the same order. The
 * binary decoder must tell TV headers from TLV headers to find the command request's size, while
 * decodeXML throws MissingParameterException when the command request element is absent. Most
 * constructors set the vendor identifier and subtype 102, but the Custom and bit-list constructors
 * take those values from the decoded bits.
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
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedByte;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

public class ThingMagicIDSSL900AGetBatteryLevel extends Custom implements  org.llrp.ltk.generated.interfaces.AccessCommandOpSpec {

	 public static final int PARAMETER_SUBTYPE = 102;

	  
	  private static final Logger LOGGER =
	    Logger.getLogger(ThingMagicIDSSL900AGetBatteryLevel.class);
	  
	  /* parameter fields */
	   protected UnsignedByte batteryTrigger;  
	   
	  /**
	   * Required sub-parameter. XML decoding fails without it, and binary decoding leaves it null
	   * when the next parameter has a different type.
	   */
	  private ThingMagicIDSSL900ACommandRequest thingMagicIDSSL900ACommandRequest; 
	  private List<Custom> customList = new LinkedList<Custom>();
	  
  public ThingMagicIDSSL900AGetBatteryLevel() {
          super();
          this.vendorIdentifier = new UnsignedInteger(26554);
          this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
  }

  public ThingMagicIDSSL900AGetBatteryLevel(Element element) throws InvalidLLRPMessageException {
          super();
          this.vendorIdentifier = new UnsignedInteger(26554);
          this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
          this.decodeXML(element);
  
  }

  /**
   * Reinterprets a generic Custom by round-tripping it through its bit encoding, so the vendor
   * identifier and subtype are those of the source.
   */
  public ThingMagicIDSSL900AGetBatteryLevel(Custom c) {
          super();
          this.decodeBinary(c.encodeBinary());
  }

  public ThingMagicIDSSL900AGetBatteryLevel(LLRPBitList value) {
          super();
          this.decodeBinary(value);
  }

  /**
   * Output order is vendor identifier, subtype, trigger byte, command request, then each nested
   * Custom, which is the order decodeBinarySpecific expects.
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

          if (this.batteryTrigger == null) {
                LOGGER.warn(" batteryTrigger not set");
                
            }
            result.append(this.batteryTrigger.encodeBinary());
          
          if (this.thingMagicIDSSL900ACommandRequest == null) {
                LOGGER.warn(" thingMagicIDSSL900ACommandRequest not set");
                
            }
            result.append(this.thingMagicIDSSL900ACommandRequest.encodeBinary());
          
          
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
		  return "ThingMagicIDSSL900AGetBatteryLevel";
	  }
	
	  /**
	   * The namespace argument is not used; every element is built in the vendor namespace created
	   * here. A missing trigger or command request throws MissingParameterException instead of
	   * producing partial XML.
	   */
	  public Content encodeXML( String string, Namespace ns) {
          Namespace xMagicNS = Namespace.getNamespace("thingmagic",
                      "http://www.thingmagic.com/ltk/schema/extension/xml/1.0/");
          Element element = new Element(string, xMagicNS);
          
          //  UnsignedByte 
          if (this.batteryTrigger == null) {
                LOGGER.warn(" batteryTrigger not set");
                throw new MissingParameterException(" batteryTrigger not set");
            }
            element.addContent(this.batteryTrigger.encodeXML("BatteryTrigger", xMagicNS));
          
         
            if (this.thingMagicIDSSL900ACommandRequest == null) {
                LOGGER.info("thingMagicIDSSL900ACommandRequest not set");
                throw new MissingParameterException("thingMagicIDSSL900ACommandRequest not set");
            }
            // The command request element is named by the object's runtime simple class name. For
            // ThingMagicIDSSL900ACommandRequest itself, this matches the name decodeXML looks for.
            element.addContent(this.thingMagicIDSSL900ACommandRequest.encodeXML(this.thingMagicIDSSL900ACommandRequest.getClass().getSimpleName(), xMagicNS));
          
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
   * Reads the vendor identifier, subtype and trigger byte as fixed-width fields, advancing offset
   * past each one. It then inspects the next parameter header to decide whether a command request
   * follows, and splits whatever remains into nested Custom parameters.
   */
  protected void decodeBinarySpecific(LLRPBitList binary) {

          int offset = 0; 
          
          this.vendorIdentifier = new UnsignedInteger(binary.subList(offset, UnsignedInteger.length()));
          offset += UnsignedInteger.length();
          
          this.parameterSubtype = new UnsignedInteger(binary.subList(offset, UnsignedInteger.length()));
          offset += UnsignedInteger.length();
          
          this.batteryTrigger = new UnsignedByte(binary.subList(offset, UnsignedByte.length()));
          offset += UnsignedByte.length();

          SignedShort tmpType;
          // The first bit of a parameter header marks a TV parameter, whose type is the next 7
          // bits. If the bit is clear, it is a TLV header whose type sits in bits 6 to 15, after 6
          // reserved bits.
          if (binary.get(offset)) {
            tmpType = new SignedShort(binary.subList(offset + 1, 7));
          } else {
             tmpType = new SignedShort(binary.subList(offset + 6, 10));
          }

          
          int length;
          // The command request is decoded only when the header type matches its type number.
          // Otherwise the field stays null, offset does not move, and those bits are parsed as
          // nested Custom parameters below.
          if (tmpType.equals(ThingMagicIDSSL900ACommandRequest.TYPENUM)) {
                	  
                // A TV parameter has the fixed length reported by
                // ThingMagicIDSSL900ACommandRequest.length(). A TLV parameter carries its byte
                // length in bits 16 to 31, so a field of 20 means 160 bits.
                if (binary.get(offset)) {
                	length = ThingMagicIDSSL900ACommandRequest.length();
                } else {
                	length = new UnsignedShort(binary.subList(offset + 16, UnsignedShort.length())).toShort() * 8;
                }
                this.thingMagicIDSSL900ACommandRequest = new ThingMagicIDSSL900ACommandRequest(binary.subList(offset, length));
                offset += length;
                
          } else {
            LOGGER.warn("parameter " + this.thingMagicIDSSL900ACommandRequest + " not set but " + "it is not optional");
          }
          

          customList = new LinkedList<Custom>();
        // Every remaining bit is split into nested Custom parameters, each sized by the byte count
        // in its own TLV length field, converted to bits.
        while (offset < binary.length()) {
            SignedShort tmpType2 = new SignedShort(binary.subList(offset + 6, 10));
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
   * A missing BatteryTrigger leaves that field unchanged, but a missing command request throws
   * before the Custom list is read. Children are looked up only in the parent element's namespace.
   */
  public void decodeXML(Element element) throws InvalidLLRPMessageException {
          
          Element batteryTrigger = element.getChild("BatteryTrigger", element.getNamespace());
          if (batteryTrigger != null) {
            //  UnsignedByte 
            this.batteryTrigger = new UnsignedByte(batteryTrigger);
        }
          Element thingMagicIDSSL900ACommandRequestElement = element.getChild("ThingMagicIDSSL900ACommandRequest", element
                  .getNamespace());
          if (thingMagicIDSSL900ACommandRequestElement == null) {
              LOGGER.warn("ThingMagicIDSSL900AGetBatteryLevel "
                      + "misses non optional parameter of type thingMagicIDSSL900ACommandRequest");
              throw new MissingParameterException("ThingMagicIDSSL900AGetBatteryLevel misses "
                      + "non optional parameter of type thingMagicIDSSL900ACommandRequest");
          } else {
              this.thingMagicIDSSL900ACommandRequest =
                      new ThingMagicIDSSL900ACommandRequest(thingMagicIDSSL900ACommandRequestElement);
              LOGGER.info("setting parameter "
                      + "thingMagicIDSSL900ACommandRequest"
                      + " for parameter ThingMagicIDSSL900AGetBatteryLevel");
          }
          // The list is replaced on every decode; with no Custom children it stays empty and only
          // an info message is logged.
          this.customList = new LinkedList<Custom>();
          List<Element> cList =
                  element.getChildren("Custom", element.getNamespace());
          if ((cList == null) || cList.isEmpty()) {
              LOGGER
                      .info("ThingMagicIDSSL900AGetBatteryLevel misses non optional parameter of type customList");
          } else {
              for (Element c : cList) {
                  this.customList.add(new Custom(c));
                  LOGGER.debug("adding Custom to customList ");
              }
          }
	  }
  
  public void setBatteryTrigger(UnsignedByte batteryTrigger) {
     this.batteryTrigger = batteryTrigger;
  }
  
  
  public void setThingMagicIDSSL900ACommandRequest(ThingMagicIDSSL900ACommandRequest thingMagicIDSSL900ACommandRequest) {
     this.thingMagicIDSSL900ACommandRequest = thingMagicIDSSL900ACommandRequest;
  }
  
  
  /**
   * Stores the caller's list itself, so later changes the caller makes to it show up when
   * encoding.
   */
  public void setCustomList(List<Custom> customList) {
    this.customList = customList;
  }
  
  public UnsignedByte getBatteryTrigger() {
    return this.batteryTrigger;
  }
  
  public ThingMagicIDSSL900ACommandRequest getThingMagicIDSSL900ACommandRequest() {
    return this.thingMagicIDSSL900ACommandRequest;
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
