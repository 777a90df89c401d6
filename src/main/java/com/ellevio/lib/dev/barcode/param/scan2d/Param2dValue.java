/*
 * Carries one scanner parameter: a Param2dName, its value as any Object, and a ResponseType
 * result. The shorter constructors default value to an empty string and result to
 * ResponseType.Unknown. Only value and result can change later. toString prints the label, value
 * and result, each in brackets.
 */
package com.ellevio.lib.dev.barcode.param.scan2d;

import com.ellevio.lib.dev.barcode.type.scan2d.ResponseType;

public class Param2dValue {
	
	private Param2dName name;	
	private Object value;
	private ResponseType result;
	
	public Param2dValue(Param2dName name) {
		
		this.name = name;
		this.value = "";
		this.result = ResponseType.Unknown;
		
	}
	
	public Param2dValue(Param2dName name, Object value) {
		
		this.name = name;
		this.value = value;
		this.result = ResponseType.Unknown;
		
	}
	
	public Param2dValue(Param2dName name, Object value, ResponseType result) {
		
		this.name = name;
		this.value = value;
		this.result = result;
		
	}

	public Param2dName getName() {
		return name;
	}


	public Object getValue() {
		return value;
	}
	
	public void setValue(Object value) {
		this.value = value;
	}

	public ResponseType getResult() {
		return result;
	}

	public void setResult(ResponseType result) {
		this.result = result;
	}

	/**
	 * This overloads rather than overrides Object.equals, so collections still compare
	 * Param2dValue objects by identity; here the enum constants are compared with ==.
	 */
	public boolean equals(Param2dName name) {
		return (this.name == name);
	}
	
	@Override
	public String toString() {
		
		StringBuilder sb = new StringBuilder();
		
		sb.append("[").append(name.toString()).append("], ");
		sb.append("[").append(value).append("], ");
		sb.append("[").append(result).append("]");
		
		return sb.toString();
		
	}
	
}
