/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): MAC registers of the module (the addresses here are placeholders; the module protocol is not rebuilt)
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.rfid.protocol.type;

public enum MacRegister {
	HST_ANT_CYCLES((short) 0x0100),
	HST_ANT_DESC_DWELL((short) 0x0200),
	HST_ANT_DESC_INV_CNT((short) 0x0300),
	HST_ANT_DESC_RFPOWER((short) 0x0400),
	HST_CMD((short) 0x0500),
	HST_INV_ALG_PARM_0((short) 0x0600),
	HST_INV_ALG_PARM_2((short) 0x0700),
	HST_INV_CFG((short) 0x0800),
	HST_INV_EPCDAT_0_3((short) 0x0900),
	HST_INV_EPC_MATCH_CFG((short) 0x0A00),
	HST_INV_SEL((short) 0x0B00),
	HST_OEM_ADDR((short) 0x0C00),
	HST_OEM_DATA((short) 0x0D00),
	HST_PROTSCH_TXTIME_OFF((short) 0x0E00),
	HST_PROTSCH_TXTIME_ON((short) 0x0F00),
	HST_QUERY_CFG((short) 0x1000),
	HST_RFTC_FRQCH_CFG((short) 0x1100),
	HST_RFTC_FRQCH_DESC_PLLDIVMULT((short) 0x1200),
	HST_RFTC_FRQCH_SEL((short) 0x1300),
	HST_TAGACC_ACCPWD((short) 0x1400),
	HST_TAGACC_BANK((short) 0x1500),
	HST_TAGACC_CNT((short) 0x1600),
	HST_TAGACC_DESC_CFG((short) 0x1700),
	HST_TAGACC_KILLPWD((short) 0x1800),
	HST_TAGACC_LOCKCFG((short) 0x1900),
	HST_TAGACC_PTR((short) 0x1A00),
	HST_TAGMSK_0_3((short) 0x1B00),
	HST_TAGMSK_BANK((short) 0x1C00),
	HST_TAGMSK_DESC_CFG((short) 0x1D00),
	HST_TAGMSK_DESC_SEL((short) 0x1E00),
	HST_TAGMSK_LEN((short) 0x1F00),
	HST_TAGMSK_PTR((short) 0x2000),
	HST_TAGWRDAT_0((short) 0x2100),
	HST_TAGWRDAT_SEL((short) 0x2200),
	MAC_VER((short) 0x2300);

	private final short mValue;

	MacRegister(short value) {
		mValue = value;
	}

	public short getValue() {
		return mValue;
	}

	public static MacRegister valueOf(short value) {
		for (MacRegister item : values()) {
			if (item.mValue == value)
				return item;
		}
		return null;
	}

	public static MacRegister valueOf(int value) {
		return valueOf((short) value);
	}
}
