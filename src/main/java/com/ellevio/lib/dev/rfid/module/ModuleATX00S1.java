/*
 * Drives an RFID reader module by turning requests for inventory, memory read, write, block write,
 * lock and kill into MAC register writes followed by a begin-command. It then reacts to the begin,
 * end, inventory and tag-access packets the protocol delivers back through the listener interface.
 * Cached settings loaded by init are written back to the module before every command. mLastCommand
 * marks the single command in flight, so a second request fails as busy until an end packet clears
 * it. Tag-access commands are restarted after each end packet until a tag answers, the caller
 * cancels or the operation time passes, while inventory time limits are enforced by a polling
 * watcher thread.
 */
package com.ellevio.lib.dev.rfid.module;

import android.os.SystemClock;

import com.ellevio.lib.dev.rfid.GlobalData;
import com.ellevio.lib.dev.rfid.device.Device;
import com.ellevio.lib.dev.rfid.exception.ATRfidReaderException;
import com.ellevio.lib.dev.rfid.module.atx00s1.param.HstInvAlg0Param;
import com.ellevio.lib.dev.rfid.module.atx00s1.param.HstInvAlg2Param;
import com.ellevio.lib.dev.rfid.module.atx00s1.param.HstInvCfgParam;
import com.ellevio.lib.dev.rfid.module.atx00s1.param.HstQueryCfgParam;
import com.ellevio.lib.dev.rfid.module.atx00s1.type.HstQueryCfgSel;
import com.ellevio.lib.dev.rfid.module.atx00s1.type.HstQueryCfgSession;
import com.ellevio.lib.dev.rfid.module.atx00s1.type.HstQueryCfgTarget;
import com.ellevio.lib.dev.rfid.module.event.IModuleEventListener;
import com.ellevio.lib.dev.rfid.param.EpcMatchParam;
import com.ellevio.lib.dev.rfid.param.LockParam;
import com.ellevio.lib.dev.rfid.param.RangeValue;
import com.ellevio.lib.dev.rfid.param.SelectionMask6c;
import com.ellevio.lib.dev.rfid.param.SelectionMask6cItem;
import com.ellevio.lib.dev.rfid.param.SelectionMask6cList;
import com.ellevio.lib.dev.rfid.protocol.ProtocolATX00S1;
import com.ellevio.lib.dev.rfid.protocol.packets.impinj.RfidPacketCommandBegin;
import com.ellevio.lib.dev.rfid.protocol.packets.impinj.RfidPacketCommandEnd;
import com.ellevio.lib.dev.rfid.protocol.packets.impinj.RfidPacketInventory;
import com.ellevio.lib.dev.rfid.protocol.packets.impinj.RfidPacketTagAccess;
import com.ellevio.lib.dev.rfid.protocol.type.AccessCommand;
import com.ellevio.lib.dev.rfid.protocol.type.MacCommand;
import com.ellevio.lib.dev.rfid.protocol.type.MacError;
import com.ellevio.lib.dev.rfid.protocol.type.MacRegister;
import com.ellevio.lib.dev.rfid.type.ActionState;
import com.ellevio.lib.dev.rfid.type.BankType;
import com.ellevio.lib.dev.rfid.type.GlobalBandType;
import com.ellevio.lib.dev.rfid.type.InventorySession;
import com.ellevio.lib.dev.rfid.type.InventoryTarget;
import com.ellevio.lib.dev.rfid.type.MaskActionType;
import com.ellevio.lib.dev.rfid.type.MaskTargetType;
import com.ellevio.lib.dev.rfid.type.ResultCode;
import com.ellevio.lib.dev.rfid.type.SelectFlagType;
import com.ellevio.lib.diagnostics.ATLog;
import com.ellevio.lib.system.device.ATDeviceManager;
import com.ellevio.lib.system.device.type.ATDeviceType;
import com.ellevio.lib.util.HexUtil;
import com.ellevio.lib.util.StringUtil;
import com.ellevio.lib.util.SysUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Registered with the protocol in start, so the on... callbacks at the end of the class are where
 * command state changes after a request has been issued.
 */
public class ModuleATX00S1 implements ProtocolATX00S1.IProtocolEventListener {


	private static final String TAG = ModuleATX00S1.class.getSimpleName();
	/**
	 * Log level passed to GlobalData.isLog; most informational and debug messages in this class
	 * are gated on it, while error logs are written regardless.
	 */
	private static final int LEVEL = 2;

	private static final int BYTE_BIT = 8;
	private static final int WORD_BIT = 16;
	private static final int DWORD_BIT = 32;
	private static final int DWORD_BIT_LEN = 8;
	private static final int WORD_LEN = 2;
	/**
	 * Used two ways: as the number of hex characters per 16-bit data word when padding write data,
	 * and as the number of bytes packed into one 32-bit register for masks and EPC match data.
	 */
	private static final int DWORD_LEN = 4;
	private static final int MIN_WRITE_DATA_LEN = 4;
	/**
	 * Upper limit, in hex characters, on write and block-write data; 256 characters pad to at most
	 * 64 words.
	 */
	private static final int MAX_WRITE_DATA_LEN = 256;
	/**
	 * MAX_WRITE_INDEX data registers per bank times MAX_WRITE_SEL banks gives the 128 register
	 * positions the write loops may walk.
	 */
	private static final int MAX_WRITE_INDEX = 16;
	private static final int MAX_WRITE_SEL = 8;
	/**
	 * Power range bounds; getModuleInfo keeps MAX_RF_POWER for the first serial prefix and lowers
	 * the top to MAX_XC1003_RF_POWER for the second, and getAntennaInfo clamps the power read from
	 * the module into that range.
	 */
	private static final int MIN_RF_POWER = 100;
	private static final int MAX_RF_POWER = 300;
	private static final int MAX_XC1003_RF_POWER = 260;
	private static final int DEFAULT_RETRY_COUNT = 7;
	private static final int MAX_MASK_BYTE_LEN = 32;
	private static final int MAX_FREQ_CHANNEL_COUNT = 50;
	private static final int MAX_SELECTION_MASK_COUNT = 8;
	/**
	 * Milliseconds slept before the first serial-number request and between empty replies.
	 */
	private static final int RETRY_TIME = 500;
	
	private static final String SERIAL_NO_AT900MI = "IDRO900MI";
	private static final String SERIAL_NO_AT500S_1 = "ImpinjSerialNum01";
	
	private static final String VERSION_NAME_I2000 = "AT900MI";
	private static final String VERSION_NAME_AT500S_1 = "AT500S-1";
	private static final String VERSION_NAME_XC1003_1 = "XC1003-1";
	
	private static final int HIGH_WORD_POS = 3;
	private static final int MAX_ANT_CYCLES = 0xffff;
	/**
	 * getModuleInfo throws once its attempt counter exceeds this, so a serial number that stays
	 * empty is requested six times before InvalidResponse.
	 */
	private static final int MAX_RETRY_COUNT = 5;

	private static final long HST_OEM_ADDR_RFU1_SIZE = 16;
	private static final long HST_OEM_ADDR_OEMADDR_SIZE = 16;
	private static final long HST_OEM_ADDR_OEMADDR_SHIFT = 0;
	
	private ProtocolATX00S1 mProtocol;

	private IModuleEventListener mListener;

	private String mSerialNo;
	private String mVersion;
	
	/**
	 * Antenna cycles, power, inventory round count and dwell time are cached here; their setters
	 * change only these fields. setInventoryParam writes all four to the module before an
	 * inventory, setTagAccessParam writes only cycles and power.
	 */
	private int mAntCycles;
	private int mPowerLevel;
	private int mInvCount;
	private int mDWellTime;

	/**
	 * Starts as the full 100 to 300 range and is replaced in getModuleInfo according to the serial
	 * prefix.
	 */
	private RangeValue mPowerRange;
	/**
	 * Register images read from the module in getInventoryInfo; the session, target, select-flag
	 * and selection-use getters and setters work on these copies, and both parameter writers send
	 * them back before a command starts.
	 */
	private HstQueryCfgParam mQueryCfg;
	private HstInvCfgParam mInvCfg;
	private HstInvAlg0Param mInvAlg0;
	private HstInvAlg2Param mInvAlg2;

	/**
	 * The command in flight, or CMD_NONE when idle. requestCommand sets it and refuses a new
	 * command while it is set, onCommandBegin overwrites it with the command the packet reports,
	 * and onCommandEnd clears it unless a tag-access retry is started.
	 */
	private MacCommand mLastCommand;
	/**
	 * While this reports that it is waiting, onCommandBegin skips the action-changed notification.
	 */
	private SyncMacCommand mSyncMacCmd;
	/**
	 * Chosen by inventory; decides the match-repeat value written and whether getAction reports
	 * multi or single inventory.
	 */
	private boolean mIsContinuousMode;
	/**
	 * Inventory packet captured during a tag-access command; onTagAccess pairs it with the access
	 * result, and while it stays null onCommandEnd restarts the access command.
	 */
	private RfidPacketInventory mTagAccess;
	/**
	 * Operation time limit in milliseconds; zero or less means no limit, since beginOperation then
	 * starts no watcher and onCommandEnd skips its elapsed-time check when it is zero.
	 */
	private int mOperationTime;
	/**
	 * Set by stopOperation and by the timeout watcher; a true value stops onCommandEnd from
	 * restarting a tag-access command. Each new request clears it.
	 */
	private boolean mIsCanceled;
	private Thread mOperationThread;
	/**
	 * Loop flag of the watcher thread; endOperation clears it and then joins the thread.
	 */
	private boolean mIsOperationAlive;
	/**
	 * Start time from SystemClock.elapsedRealtime, set when a tag-access command is issued and
	 * again when the watcher thread starts; elapsed time is measured from it.
	 */
	private long mOperationTick;
	/**
	 * Enabled frequency channels read lazily by getFreqChannel, highest frequency first; channel
	 * indexes taken by the public channel methods refer to positions in this array, not to module
	 * slots.
	 */
	private FreqChanItem[] mFreqChannels;


	/**
	 * Only builds the protocol object and defaults; nothing is sent to the module until start and
	 * init run.
	 */
	public ModuleATX00S1(Device device) {

		mProtocol = new ProtocolATX00S1(device);

		mSerialNo = "";
		mVersion = "";

		mPowerRange = new RangeValue(MIN_RF_POWER, MAX_RF_POWER);
		mAntCycles = MAX_ANT_CYCLES;
		mInvCount = 0;
		mDWellTime = 0;

		mPowerLevel = 0;
		mOperationTime = 0;

		mQueryCfg = new HstQueryCfgParam();
		mInvCfg = new HstInvCfgParam();
		mInvAlg0 = new HstInvAlg0Param();
		mInvAlg2 = new HstInvAlg2Param();
		mLastCommand = MacCommand.CMD_NONE;
		mSyncMacCmd = new SyncMacCommand();
		mIsContinuousMode = false;
		mTagAccess = null;
		mIsCanceled = false;
		mOperationThread = null;
		mIsOperationAlive = false;
		mOperationTick = 0;
		mFreqChannels = null;
	}

	/**
	 * Resets command and operation state so a restarted module does not report a stale busy
	 * command, then stores the listener before starting the protocol so events raised after start
	 * have somewhere to go.
	 */
	public void start(IModuleEventListener listener) {

		mLastCommand = MacCommand.CMD_NONE;
		mIsContinuousMode = false;
		mTagAccess = null;
		mIsCanceled = false;
		mOperationThread = null;
		mIsOperationAlive = false;
		mOperationTick = 0;

		mListener = listener;

		mProtocol.start(this);

		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. start()");
	}

	/**
	 * Stops only the protocol; cached settings and command state stay as they are until the next
	 * start resets them.
	 */
	public void stop() {

		mProtocol.stop();

		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. stop()");
	}

	/**
	 * Order matters: getModuleInfo sets mPowerRange, which getAntennaInfo uses to clamp the power
	 * level it reads. Any failure propagates as ATRfidReaderException and leaves the later reads
	 * undone.
	 */
	public void init() throws ATRfidReaderException {

		mProtocol.init();

		getModuleInfo();
		getAntennaInfo();
		getInventoryInfo();

		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. init()");
	}

	/**
	 * Derives the current action from mLastCommand alone; CMD_NONE and any command not listed give
	 * Stop.
	 */
	public ActionState getAction() {
		switch (mLastCommand) {
		case CMD_18K6CINV:
			return mIsContinuousMode ? ActionState.Inventory6cMulti : ActionState.Inventory6cSingle;
		case CMD_18K6CREAD:
			return ActionState.ReadMemory6c;
		case CMD_18K6CWRITE:
			return ActionState.WriteMemory6c;
		case CMD_18K6CLOCK:
			return ActionState.Lock;
		case CMD_18K6CKILL:
			return ActionState.Kill;
		case CMD_18K6CBLOCKERASE:
			return ActionState.BlockErase;
		case CMD_18K6CBLOCKWRITE:
			return ActionState.BlockWrite;
		default:
			break;
		}
		return ActionState.Stop;
	}

	public String getSerialNo() {
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. getSerialNo() - [%s]", mSerialNo);
		return mSerialNo;
	}

	public String getVersion() {
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. getVersion() - [%s]", mVersion);
		return mVersion;
	}

	public RangeValue getPowerRange() {
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. getPowerRange() - [%s]", mPowerRange);
		return mPowerRange;
	}

	public int getOperationTime() {
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. getOperationTime() - [%d]", mOperationTime);
		return mOperationTime;
	}

	public void setOperationTime(int time) {
		mOperationTime = time;
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. setOperationTime(%d)", time);
	}

	/**
	 * mIsContinuousMode is set first because setInventoryParam picks the match-repeat value from
	 * it. Failures are returned as the exception's result code rather than thrown, and the watcher
	 * is started only after the command was accepted.
	 */
	public ResultCode inventory(boolean isContinuous) {
		mIsContinuousMode = isContinuous;
		mIsCanceled = false;
		try {
			setInventoryParam();
		} catch (ATRfidReaderException e) {
			ATLog.e(TAG, e, "ERROR. inventory(%s) - Failed to set inventory parameter [%s]", isContinuous, e.getCode());
			return e.getCode();
		}
		try {
			requestCommand(MacCommand.CMD_18K6CINV);
		} catch (ATRfidReaderException e) {
			ATLog.e(TAG, e, "ERROR. inventory(%s) - Failed to request command [%s]", isContinuous, e.getCode());
			return e.getCode();
		}
		// Starts the timeout watcher only when an operation time is set.
		beginOperation();
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. inventory(%s)", isContinuous);
		return ResultCode.NoError;
	}

	/**
	 * Writes the access parameters, the descriptor value 7 shared by all access methods, the bank,
	 * word pointer and word count, and the access password, then begins the read. A null or empty
	 * password becomes 0, otherwise it is parsed as hex. No watcher thread is started; the
	 * operation time is checked in onCommandEnd instead.
	 */
	public ResultCode readMemory(BankType bank, int addr, int count, String password, EpcMatchParam epcMatch) {
		mTagAccess = null;
		mIsCanceled = false;
		setTagAccessParam(false, epcMatch);
		mProtocol.writeMacRegister(MacRegister.HST_TAGACC_DESC_CFG, 7);
		mProtocol.writeMacRegister(MacRegister.HST_TAGACC_BANK, bank.getValue());
		mProtocol.writeMacRegister(MacRegister.HST_TAGACC_PTR, addr);
		mProtocol.writeMacRegister(MacRegister.HST_TAGACC_CNT, count);
		mProtocol.writeMacRegister(MacRegister.HST_TAGACC_ACCPWD, (password == null || password.isEmpty()) ? 0 : HexUtil.toInteger(password));
		try {
			requestCommand(MacCommand.CMD_18K6CREAD);
		} catch (ATRfidReaderException e) {
			ATLog.e(TAG, e, "ERROR. readMemory(%s, %d, %d, [%s], [%s]) - Failed to request command [%s]", bank, addr, count, password == null ? "NULL" : password, epcMatch == null ? "NULL" : epcMatch, e.getCode());
			return e.getCode();
		}
		// Marks the start of the retry window that onCommandEnd compares with mOperationTime.
		mOperationTick = SystemClock.elapsedRealtime();
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. readMemory(%s, %d, %d, [%s], [%s])", bank, addr, count, password == null ? "NULL" : password, epcMatch == null ? "NULL" : epcMatch);
		return ResultCode.NoError;
	}

	/**
	 * Data is a hex string; null, empty, or longer than 256 characters returns InvalidParameter
	 * before any register is touched.
	 */
	public ResultCode writeMemory(BankType bank, int addr, String data, String password, EpcMatchParam epcMatch) {
		if(data == null) {
			ATLog.e(TAG, "ERROR. writeMemory(%s, %d, [%s], [%s], [%s]) - Failed to invalid parameter", bank, addr, data == null ? "NULL" : data, password == null ? "NULL" : password, epcMatch == null ? "NULL" : epcMatch);
			return ResultCode.InvalidParameter;
		}
		if(data.length() <= 0 || data.length() > MAX_WRITE_DATA_LEN) {
			ATLog.e(TAG, "ERROR. writeMemory(%s, %d, [%s], [%s], [%s]) - Failed to invalid write data length", bank, addr, data == null ? "NULL" : data, password == null ? "NULL" : password, epcMatch == null ? "NULL" : epcMatch);
			return ResultCode.InvalidParameter;
		}
		mTagAccess = null;
		mIsCanceled = false;
		setTagAccessParam(false, epcMatch);
		mProtocol.writeMacRegister(MacRegister.HST_TAGACC_DESC_CFG, 7);
		mProtocol.writeMacRegister(MacRegister.HST_TAGACC_BANK, bank.getValue());
		mProtocol.writeMacRegister(MacRegister.HST_TAGACC_PTR, addr);
		// Word count rounds up to whole 4-character words and the data is padded on the right with
		// '0': for example "ABCDE" gives 5 / 4 rounded up to 2 words and padData "ABCDE000".
		int len = (int)Math.ceil((double)data.length() / (double)DWORD_LEN);
		String padData = StringUtil.padRight(data, len * DWORD_LEN, '0');
		if(GlobalData.isLog(LEVEL))
			ATLog.d(TAG, "@@@@ DEBUG. writeMemory [%d] [%s]", len, padData);
		mProtocol.writeMacRegister(MacRegister.HST_TAGACC_CNT, (len));
		
		// isFirst stays true while words remain. The outer loop selects a bank of data registers
		// through HST_TAGWRDAT_SEL, the inner loop fills HST_TAGWRDAT_0 onward, and both stop once
		// j reaches len, so exactly len registers are written. For len 17, bank 0 takes words 0 to
		// 15 and register 0 of bank 1 takes word 16 with 16 in its high half, because j counts
		// across banks.
		boolean isFirst = true;
		for(int i = 0, j = 0; i < MAX_WRITE_SEL; i++) {
			if(!isFirst) {
				break;
			}
			mProtocol.writeMacRegister(MacRegister.HST_TAGWRDAT_SEL, i);
			if(GlobalData.isLog(LEVEL))
				ATLog.d(TAG, "@@@@ DEBUG. HST_TAGWRDAT_SEL : %d", i);
			for(int k = 0; k < MAX_WRITE_INDEX; k++) {
				if(!isFirst) {
					break;
				}
				int v = 0;
				if(j < len) {
					// Word index in the high half, data word in the low half
					v = (j << WORD_BIT) + (HexUtil.toShort(padData, j * WORD_LEN) & 0xFFFF);
				} else {
					isFirst = false;
				}
				if(GlobalData.isLog(LEVEL))
					ATLog.d(TAG, "@@@@ DEBUG. Make Value : [%08X] {%d, %d, %d/%d, %s}", v, i, k, j, len, isFirst);
				j++;
				if(j >= len) {
					isFirst = false;
				}
				// The register is found by numeric offset from HST_TAGWRDAT_0, which relies on the
				// data registers having consecutive values in MacRegister.
				MacRegister reg = MacRegister.valueOf(MacRegister.HST_TAGWRDAT_0.getValue() + k);
				mProtocol.writeMacRegister(reg, v);
				if(GlobalData.isLog(LEVEL))
					ATLog.d(TAG, "@@@@ DEBUG. %s : %08X", reg, v);
			}
		}
		mProtocol.writeMacRegister(MacRegister.HST_TAGACC_ACCPWD, (password == null || password.isEmpty()) ? 0 : HexUtil.toInteger(password));
		try {
			requestCommand(MacCommand.CMD_18K6CWRITE);
		} catch (ATRfidReaderException e) {
			ATLog.e(TAG, e, "ERROR. writeMemory(%s, %d, [%s], [%s], [%s]) - Failed to request command [%s]", bank, addr, data == null ? "NULL" : data, password == null ? "NULL" : password, epcMatch == null ? "NULL" : epcMatch, e.getCode());
			return e.getCode();
		}
		mOperationTick = SystemClock.elapsedRealtime();
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. writeMemory(%s, %d, [%s], [%s], [%s])", bank, addr, data == null ? "NULL" : data, password == null ? "NULL" : password, epcMatch == null ? "NULL" : epcMatch);
		return ResultCode.NoError;
	}

	/**
	 * Writes the lock configuration from LockParam and the access password, but no bank, pointer
	 * or count, then begins the lock; retry and time handling match readMemory.
	 */
	public ResultCode lock(LockParam lock, String password, EpcMatchParam epcMatch) {
		mTagAccess = null;
		mIsCanceled = false;
		setTagAccessParam(false, epcMatch);
		mProtocol.writeMacRegister(MacRegister.HST_TAGACC_LOCKCFG, lock.getValue());
		mProtocol.writeMacRegister(MacRegister.HST_TAGACC_DESC_CFG, 7);
		mProtocol.writeMacRegister(MacRegister.HST_TAGACC_ACCPWD, HexUtil.toInteger(password));
		try {
			requestCommand(MacCommand.CMD_18K6CLOCK);
		} catch (ATRfidReaderException e) {
			ATLog.e(TAG, e, "ERROR. lock([%s], [%s], [%s]) - Failed to request command [%s]", lock == null ? "NULL" : lock, password == null ? "NULL" : password, epcMatch == null ? "NULL" : epcMatch, e.getCode());
			return e.getCode();
		}
		mOperationTick = SystemClock.elapsedRealtime();
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. lock([%s], [%s], [%s])", lock == null ? "NULL" : lock, password == null ? "NULL" : password, epcMatch == null ? "NULL" : epcMatch);
		return ResultCode.NoError;
	}

	/**
	 * The password goes to the kill-password register instead of the access password; null or
	 * empty becomes 0.
	 */
	public ResultCode kill(String password, EpcMatchParam epcMatch) {
		mTagAccess = null;
		mIsCanceled = false;
		setTagAccessParam(false, epcMatch);
		mProtocol.writeMacRegister(MacRegister.HST_TAGACC_DESC_CFG, 7);
		mProtocol.writeMacRegister(MacRegister.HST_TAGACC_KILLPWD, (password == null || password.isEmpty()) ? 0 : HexUtil.toInteger(password));
		try {
			requestCommand(MacCommand.CMD_18K6CKILL);
		} catch (ATRfidReaderException e) {
			ATLog.e(TAG, e, "ERROR. kill([%s], [%s]) - Failed to request command [%s]", password == null ? "NULL" : password, epcMatch == null ? "NULL" : epcMatch, e.getCode());
			return e.getCode();
		}
		mOperationTick = SystemClock.elapsedRealtime();
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. kill([%s], [%s])", password == null ? "NULL" : password, epcMatch == null ? "NULL" : epcMatch);
		return ResultCode.NoError;
	}

	/**
	 * Validates and pads data exactly as writeMemory does and writes len as the word count, but
	 * packs the words differently before beginning a block write.
	 */
	public ResultCode blockWrite(BankType bank, int addr, String data, String password, EpcMatchParam epcMatch) {
		if(data == null) {
			ATLog.e(TAG, "ERROR. blockWrite(%s, %d, [%s], [%s], [%s]) - Failed to invalid parameter", bank, addr, data == null ? "NULL" : data, password == null ? "NULL" : password, epcMatch == null ? "NULL" : epcMatch);
			return ResultCode.InvalidParameter;
		}
		if(data.length() <= 0 || data.length() > MAX_WRITE_DATA_LEN) {
			ATLog.e(TAG, "ERROR. blockWrite(%s, %d, [%s], [%s], [%s]) - Failed to invalid write data length", bank, addr, data == null ? "NULL" : data, password == null ? "NULL" : password, epcMatch == null ? "NULL" : epcMatch);
			return ResultCode.InvalidParameter;
		}
		mTagAccess = null;
		mIsCanceled = false;
		setTagAccessParam(false, epcMatch);
		mProtocol.writeMacRegister(MacRegister.HST_TAGACC_DESC_CFG, 7);
		mProtocol.writeMacRegister(MacRegister.HST_TAGACC_BANK, bank.getValue());
		mProtocol.writeMacRegister(MacRegister.HST_TAGACC_PTR, addr);
		int len = (int)Math.ceil((double)data.length() / (double)DWORD_LEN);
		String padData = StringUtil.padRight(data, len * DWORD_LEN, '0');
		mProtocol.writeMacRegister(MacRegister.HST_TAGACC_CNT, (len));
		
		// Two data words are packed into each register, low word first
		boolean isFirst = true;
		// Each register receives word j in its low half and word j + 1 in its high half, so
		// ceil(len / 2) registers are written. For len 3: register 0 gets words 0 and 1, register
		// 1 gets word 2 with a zero high half, then j passes len and both loops stop.
		for(int i = 0, j = 0; i < MAX_WRITE_SEL; i++) {
			if(!isFirst) {
				break;
			}
			mProtocol.writeMacRegister(MacRegister.HST_TAGWRDAT_SEL, i);
			for(int k = 0; k < MAX_WRITE_INDEX; k++) {
				if(!isFirst) {
					break;
				}
				int v = 0;
				if(j < len) {
					v = HexUtil.toShort(padData, j * WORD_LEN) & 0xFFFF;
				} else {
					isFirst = false;
				}
				j++;
				if(j < len) {
					short high = HexUtil.toShort(padData, j * WORD_LEN);
					// The short is sign-extended to int, but shifting left by 16 pushes the
					// extension bits out, so the high half holds the raw word and cannot overlap
					// the masked low half.
					v += (high << WORD_BIT);
					
				} else {
					isFirst = false;
				}
				j++;
				if(j >= len) {
					isFirst = false;
				}
				MacRegister reg = MacRegister.valueOf(MacRegister.HST_TAGWRDAT_0.getValue() + k);
				mProtocol.writeMacRegister(reg, v);
			}
		}
		mProtocol.writeMacRegister(MacRegister.HST_TAGACC_ACCPWD, (password == null || password.isEmpty()) ? 0 : HexUtil.toInteger(password));
		try {
			requestCommand(MacCommand.CMD_18K6CBLOCKWRITE);
		} catch (ATRfidReaderException e) {
			ATLog.e(TAG, e, "ERROR. blockWrite(%s, %d, [%s], [%s], [%s]) - Failed to request command [%s]", bank, addr, data == null ? "NULL" : data, password == null ? "NULL" : password, epcMatch == null ? "NULL" : epcMatch, e.getCode());
			return e.getCode();
		}
		mOperationTick = SystemClock.elapsedRealtime();
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. blockWrite(%s, %d, [%s], [%s], [%s])", bank, addr, data == null ? "NULL" : data, password == null ? "NULL" : password, epcMatch == null ? "NULL" : epcMatch);
		return ResultCode.NoError;
	}

	/**
	 * mIsCanceled is set first so an end packet arriving meanwhile does not restart a tag-access
	 * command. endOperation waits for the watcher, then, under the protocol lock shared with
	 * retries and the watcher, the command is ended if one is in flight. mLastCommand itself is
	 * cleared later by onCommandEnd.
	 */
	public ResultCode stopOperation() {

		mIsCanceled = true;
		endOperation();
		synchronized (mProtocol) {
			if (mLastCommand != MacCommand.CMD_NONE) {
				mProtocol.endCommand();
			}
			if (GlobalData.isLog(LEVEL))
				ATLog.i(TAG, "INFO. stopOperation()");
		}
		return ResultCode.NoError;
	}

	/**
	 * Reports success without touching the module or any cached setting.
	 */
	public ResultCode defaultProperties() {
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. defaultProperties()");
		return ResultCode.NoError;
	}

	public int getPowerLevel() {
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. getPowerLevel() - [%d]", mPowerLevel);
		return mPowerLevel;
	}

	/**
	 * Not clamped to mPowerRange here; the value is sent as is with the next command.
	 */
	public void setPowerLevel(int level) {
		mPowerLevel = level;
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. setPowerLevel(%d)", mPowerLevel);
	}

	public int getAntennaCycleCount() {
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. getAntennaCycleCount() - [%d]", mAntCycles);
		return mAntCycles;
	}

	/**
	 * Keeps only the low 16 bits, so 0x12345 is stored as 0x2345.
	 */
	public void setAntennaCycleCount(int cycles) {
		mAntCycles = cycles & 0xFFFF;

		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. setAntennaCycleCount(%d)", mAntCycles);
	}

	public int getDWellTime() {
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. getDWellTime() - [%d]", mDWellTime);
		return mDWellTime;
	}

	public void setDWellTime(int time) {
		mDWellTime = time;
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. setDWellTime(%d)", mDWellTime);
	}

	public int getInventoryRoundCount() {
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. getInventoryRoundCount() - [%d]", mInvCount);
		return mInvCount;
	}

	public void setInventoryRoundCount(int count) {
		mInvCount = count;
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. setInventoryRoundCount(%d)", mInvCount);
	}

	/**
	 * Unlike the cached settings, inventory and idle times are read from and written to the module
	 * registers directly, so these calls take effect at once.
	 */
	public int getInventoryTime() throws ATRfidReaderException {
		int time = mProtocol.readMacRegister(MacRegister.HST_PROTSCH_TXTIME_ON);
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. getInventoryTime() - [%d]", time);
		return time;
	}

	public void setInventoryTime(int time) throws ATRfidReaderException {
		mProtocol.writeMacRegister(MacRegister.HST_PROTSCH_TXTIME_ON, time);
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. setInventoryTime(%d)", time);
	}

	public int getIdleTime() throws ATRfidReaderException {
		int time = mProtocol.readMacRegister(MacRegister.HST_PROTSCH_TXTIME_OFF);
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. getIdleTime() - [%d]", time);
		return time;
	}

	public void setIdleTime(int time) throws ATRfidReaderException {
		mProtocol.writeMacRegister(MacRegister.HST_PROTSCH_TXTIME_OFF, time);
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. setIdleTime(%d)", time);
	}

	/**
	 * Derived from the cached query configuration, not the module; both All and All1 read back as
	 * All, so setting All round-trips.
	 */
	public SelectFlagType getSelectFlag() throws ATRfidReaderException {
		SelectFlagType flag = SelectFlagType.All;
		switch (mQueryCfg.getSel()) {
		case All:
		case All1:
			flag = SelectFlagType.All;
			break;
		case NotSL:
			flag = SelectFlagType.Deassert;
			break;
		case SL:
			flag = SelectFlagType.Assert;
			break;
		}
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. getSelectFlag() - [%s]", flag);
		return flag;
	}

	public void setSelectFlag(SelectFlagType flag) throws ATRfidReaderException {
		switch (flag) {
		case All:
			mQueryCfg.setSel(HstQueryCfgSel.All);
			break;
		case Deassert:
			mQueryCfg.setSel(HstQueryCfgSel.NotSL);
			break;
		case Assert:
			mQueryCfg.setSel(HstQueryCfgSel.SL);
			break;
		}
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. setSelectFlag(%s)", flag);
	}

	public InventorySession getInventorySession() throws ATRfidReaderException {
		InventorySession session = InventorySession.S0;
		switch (mQueryCfg.getSession()) {
		case S0:
			session = InventorySession.S0;
			break;
		case S1:
			session = InventorySession.S1;
			break;
		case S2:
			session = InventorySession.S2;
			break;
		case S3:
			session = InventorySession.S3;
			break;
		}
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. getInventorySession() - [%s]", session);
		return session;
	}

	public void setInventorySession(InventorySession session) throws ATRfidReaderException {
		switch (session) {
		case S0:
			mQueryCfg.setSession(HstQueryCfgSession.S0);
			break;
		case S1:
			mQueryCfg.setSession(HstQueryCfgSession.S1);
			break;
		case S2:
			mQueryCfg.setSession(HstQueryCfgSession.S2);
			break;
		case S3:
			mQueryCfg.setSession(HstQueryCfgSession.S3);
			break;
		}
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. setInventorySession(%s)", session);
	}

	/**
	 * A non-zero flip flag in algorithm parameter 2 reports AB whatever the stored target is;
	 * otherwise the query target gives A or B. setInventoryTarget keeps this consistent by storing
	 * target A together with the flip flag for AB.
	 */
	public InventoryTarget getInventoryTarget() throws ATRfidReaderException {
		InventoryTarget target = InventoryTarget.A;
		if (mInvAlg2.getFlipAB() > 0) {
			target = InventoryTarget.AB;
		} else {
			if (mQueryCfg.getTarget() == HstQueryCfgTarget.A) {
				target = InventoryTarget.A;
			} else {
				target = InventoryTarget.B;
			}
		}
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. getInventoryTarget() - [%s]", target);
		return target;
	}

	public void setInventoryTarget(InventoryTarget target) throws ATRfidReaderException {

		switch (target) {
		case A:
			mQueryCfg.setTarget(HstQueryCfgTarget.A);
			mInvAlg2.setFlipAb(0);
			break;
		case B:
			mQueryCfg.setTarget(HstQueryCfgTarget.B);
			mInvAlg2.setFlipAb(0);
			break;
		case AB:
			mQueryCfg.setTarget(HstQueryCfgTarget.A);
			mInvAlg2.setFlipAb(1);
			break;
		}
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. setInventoryTarget(%s)", target);
	}

	/**
	 * Reflects the auto-select flag of the cached inventory configuration; it reaches the module
	 * with the next inventory or access command.
	 */
	public boolean getUseSelectionMask() throws ATRfidReaderException {
		boolean value = mInvCfg.isAutoSel();
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. getUseSelectionMask() - [%s]", value);
		return value;
	}

	public void setUseSelectionMask(boolean used) throws ATRfidReaderException {
		mInvCfg.setAutoSel(used);
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. setUseSelectionMask(%s)", used);
	}

	/**
	 * Selects descriptor index and decodes its configuration word: bit 0 enabled, bits 1 to 3
	 * target, bits 4 to 6 action, bit 7 truncate. Bank, pointer, length and mask bytes are read
	 * only when enabled, so a disabled descriptor keeps SelectionMask6c's defaults for them.
	 */
	public SelectionMask6c getSelectionMask(int index) throws ATRfidReaderException {
		SelectionMask6c mask = new SelectionMask6c();
		int buffer = 0, length = 0, byteCount = 0;
		mProtocol.writeMacRegister(MacRegister.HST_TAGMSK_DESC_SEL, index);
		buffer = mProtocol.readMacRegister(MacRegister.HST_TAGMSK_DESC_CFG);
		mask.setUsed((buffer & 0x01) > 0);
		mask.setTarget(MaskTargetType.valueOf((buffer >> 1) & 0x07));
		mask.setAction(MaskActionType.valueOf((buffer >> 4) & 0x07));
		mask.setTruncate(((buffer >> 7) & 0x01) > 0);
		if (mask.isUsed()) {
			mask.setBank(BankType.valueOf(mProtocol.readMacRegister(MacRegister.HST_TAGMSK_BANK) & 0x03));
			mask.setPointer(mProtocol.readMacRegister(MacRegister.HST_TAGMSK_PTR));
			buffer = mProtocol.readMacRegister(MacRegister.HST_TAGMSK_LEN);
			length = buffer & 0xFF;
			mask.setLength(length);
			// Length is in bits and held in the low 8 bits; byteCount rounds up, so 20 bits reads
			// 3 bytes.
			byteCount = (int) Math.ceil(mask.getLength() / (double) BYTE_BIT);
			byte[] values = new byte[byteCount];
			MacRegister nextReg = MacRegister.HST_TAGMSK_0_3;
			// Mask bytes sit four per register, lowest byte first: register HST_TAGMSK_0_3 + i / 4
			// is read whenever i is a multiple of 4, and each byte is taken from the bottom before
			// shifting right by 8.
			for (int i = 0; i < byteCount; i++) {
				if (i % DWORD_LEN == 0) {
					MacRegister reg = MacRegister.valueOf(nextReg.getValue() + (i / 4));
					buffer = mProtocol.readMacRegister(reg);
				}
				values[i] = (byte) (buffer & 0xFF);
				buffer = buffer >> BYTE_BIT;
			}
			mask.setMask(HexUtil.toHexString(values, byteCount));
		}
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. getSelectionMask(%d) - [%s]", index, mask);
		return mask;
	}

	/**
	 * A disabled mask writes a zero configuration and returns, leaving bank, pointer, length and
	 * data registers as they were. Otherwise the configuration word uses the bit layout
	 * getSelectionMask decodes.
	 */
	public void setSelectionMask(int index, SelectionMask6c mask) throws ATRfidReaderException {
		int buffer = 0;
		mProtocol.writeMacRegister(MacRegister.HST_TAGMSK_DESC_SEL, index);
		if (!mask.isUsed()) {
			mProtocol.writeMacRegister(MacRegister.HST_TAGMSK_DESC_CFG, 0);
			return;
		}
		buffer += 0x01;
		buffer += (mask.getTarget().getValue() & 0x07) << 1;
		buffer += (mask.getAction().getValue() & 0x07) << 4;
		buffer += (mask.getTruncate() ? 1 : 0) << 7;
		mProtocol.writeMacRegister(MacRegister.HST_TAGMSK_DESC_CFG, buffer);
		buffer = mask.getBank().getValue() & 0x03;
		mProtocol.writeMacRegister(MacRegister.HST_TAGMSK_BANK, buffer);
		buffer = mask.getPointer();
		mProtocol.writeMacRegister(MacRegister.HST_TAGMSK_PTR, buffer);
		buffer = mask.getLength() & 0xFF;
		mProtocol.writeMacRegister(MacRegister.HST_TAGMSK_LEN, buffer);
		byte[] values = HexUtil.toBytes(mask.getMask());
		// Copies the mask into a 32-byte buffer so the packing loop can read whole registers past
		// the end of the given data; a mask string of more than 32 bytes makes arraycopy throw.
		byte[] newValues = new byte[MAX_MASK_BYTE_LEN];
		System.arraycopy(values, 0, newValues, 0, values.length);
		values = newValues;
		// Number of mask bytes to send, rounded up to whole registers
		int byteCount = (int) Math.ceil((double) buffer / (double) DWORD_BIT) * DWORD_LEN;
		buffer = 0;
		MacRegister nextReg = MacRegister.HST_TAGMSK_0_3;
		// buffer held the masked bit length, so with 20 bits one register (4 bytes) is sent and
		// with 255 bits eight registers (32 bytes). Bytes are packed lowest first and each
		// register is written once its fourth byte, at bit 24, is added.
		for (int i = 0; i < byteCount; i++) {
			int bit = (i % DWORD_LEN) * BYTE_BIT;
			if (bit == 0)
				buffer = 0;
			buffer |= ((int) values[i] & 0xFF) << bit;
			if (bit == 24) {
				MacRegister reg = MacRegister.valueOf(nextReg.getValue() + (i / DWORD_LEN));
				mProtocol.writeMacRegister(reg, buffer);
			}
		}
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. setSelectionMask(%d, [%s])", index, mask);
	}

	/**
	 * Reads all eight descriptors but adds only enabled ones, so list positions do not keep
	 * descriptor numbers: if only descriptor 3 is enabled it becomes item 0, and
	 * setSelectionMaskList would write it back to descriptor 0.
	 */
	public SelectionMask6cList getSelectionMaskList() throws ATRfidReaderException {
		SelectionMask6cList list = new SelectionMask6cList();
		for (int index = 0; index < MAX_SELECTION_MASK_COUNT; index++) {
			int buffer = 0, length = 0, byteCount = 0;
			mProtocol.writeMacRegister(MacRegister.HST_TAGMSK_DESC_SEL, index);
			buffer = mProtocol.readMacRegister(MacRegister.HST_TAGMSK_DESC_CFG);
			if ((buffer & 0x01) > 0) {
				SelectionMask6cItem item = new SelectionMask6cItem();
				item.setTarget(MaskTargetType.valueOf((buffer >> 1) & 0x07));
				item.setAction(MaskActionType.valueOf((buffer >> 4) & 0x07));
				item.setTruncate(((buffer >> 7) & 0x01) > 0);
				item.setBank(BankType.valueOf(mProtocol.readMacRegister(MacRegister.HST_TAGMSK_BANK) & 0x03));
				item.setPointer(mProtocol.readMacRegister(MacRegister.HST_TAGMSK_PTR));
				buffer = mProtocol.readMacRegister(MacRegister.HST_TAGMSK_LEN);
				length = buffer & 0xFF;
				item.setLength(length);
				byteCount = (int) Math.ceil(item.getLength() / (double) BYTE_BIT);
				byte[] values = new byte[byteCount];
				MacRegister nextReg = MacRegister.HST_TAGMSK_0_3;
				for (int i = 0; i < byteCount; i++) {
					if (i % DWORD_LEN == 0) {
						MacRegister reg = MacRegister.valueOf(nextReg.getValue() + (i / DWORD_LEN));
						buffer = mProtocol.readMacRegister(reg);
					}
					values[i] = (byte) (buffer & 0xFF);
					buffer = buffer >> BYTE_BIT;
				}
				item.setMask(HexUtil.toHexString(values, byteCount));
				list.add(item);
			}
		}
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. getSelectionMaskList() - [%s]", list);
		return list;
	}

	/**
	 * Writes item n to descriptor n for every n below eight and disables the rest; items past the
	 * eighth are ignored.
	 */
	public void setSelectionMaskList(SelectionMask6cList list) throws ATRfidReaderException {
		for (int index = 0; index < MAX_SELECTION_MASK_COUNT; index++) {
			int buffer = 0;
			mProtocol.writeMacRegister(MacRegister.HST_TAGMSK_DESC_SEL, index);
			if (index < list.size()) {
				SelectionMask6cItem item = list.get(index);
				buffer = 0x01;
				buffer += (item.getTarget().getValue() & 0x07) << 1;
				buffer += (item.getAction().getValue() & 0x07) << 4;
				buffer += (item.getTruncate() ? 1 : 0) << 7;
				mProtocol.writeMacRegister(MacRegister.HST_TAGMSK_DESC_CFG, buffer);
				buffer = item.getBank().getValue() & 0x03;
				mProtocol.writeMacRegister(MacRegister.HST_TAGMSK_BANK, buffer);
				buffer = item.getPointer();
				mProtocol.writeMacRegister(MacRegister.HST_TAGMSK_PTR, buffer);
				buffer = item.getLength() & 0xFF;
				mProtocol.writeMacRegister(MacRegister.HST_TAGMSK_LEN, buffer);
				byte[] values = HexUtil.toBytes(item.getMask());
				// Here the register count comes from the mask data itself rather than the length
				// field, and the bytes are zero-padded to whole registers: 5 mask bytes are 40
				// bits, giving 2 registers and 8 bytes sent.
				int byteCount = (int) Math.ceil((double) (values.length * BYTE_BIT) / (double) DWORD_BIT);
				byte[] bytes = new byte[byteCount * DWORD_LEN];
				System.arraycopy(values, 0, bytes, 0, values.length);
				values = bytes;
				buffer = 0;
				MacRegister nextReg = MacRegister.HST_TAGMSK_0_3;
				for (int i = 0; i < values.length; i++) {
					int bit = (i % DWORD_LEN) * BYTE_BIT;
					if (bit == 0)
						buffer = 0;
					buffer |= ((int) values[i] & 0xFF) << bit;
					if (bit == 24) {
						MacRegister reg = MacRegister.valueOf(nextReg.getValue() + (i / DWORD_LEN));
						mProtocol.writeMacRegister(reg, buffer);
					}
				}
			} else {
				mProtocol.writeMacRegister(MacRegister.HST_TAGMSK_DESC_CFG, 0);
			}
		}
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. setSelectionMaskList([%s])", list);
	}

	/**
	 * Any failure, including a stored value GlobalBandType cannot map, is logged and answered with
	 * Vietnam rather than thrown.
	 */
	public GlobalBandType getGlobalBand() throws ATRfidReaderException {
		GlobalBandType band;
		try {
			// OEM address 172 holds the global band
			band = GlobalBandType.valueOf(mProtocol.readOemData(172));
		} catch (Exception e) {
			ATLog.e(TAG, e, "ERROR. getGlobalBand() - Failed to get global band");
			return GlobalBandType.Vietnam;
		}
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. getGlobalBand() - [%s]", band);
		return band;
	}
	
	/**
	 * Each band selects an offset, a channel count, a base and a step; the band value goes to OEM
	 * address 172 and then all 50 channel slots are rewritten, three OEM words per slot. Bands not
	 * listed throw InvalidParameter before any OEM write, and the Japan branches also write OEM
	 * address 171.
	 */
	public void setGlobalBand(GlobalBandType band) throws ATRfidReaderException {
		int cnt, i;
		int numChn;
		int offsetValue;
		int freqChBase;
		int freqChStep;
		int regIdx;

		boolean isDuplicated;
		
		// One entry per slot; 0xFF marks a slot that got no channel number.
		int chNumber[] = new int[MAX_FREQ_CHANNEL_COUNT];
		int restChNumber;

		switch (band) {
		case Korea:
			offsetValue = 0x003C;
			numChn = 0x0006;
			freqChBase = 0x23D5;
			freqChStep = 0x0006;
			break;
		case Europe:
			offsetValue = 0x003C;
			numChn = 0x0004;
			freqChBase = 0x21D1;
			freqChStep = 0x0006;
			break;
		case India:
			offsetValue = 0x003C;
			numChn = 0x0004;
			freqChBase = 0x21CB;
			freqChStep = 0x0006;
			break;
		case NorthAmerica:
		case Brazil:
			offsetValue = 0x0018;
			numChn = 0x0032;
			freqChBase = 0x0E1B;
			freqChStep = 0x0002;
			break;
		case China:
			offsetValue = 0x0030;
			numChn = 0x0010;
			freqChBase = 0x1CC5;
			freqChStep = 0x0002;
			break;
		case Taiwan:
			offsetValue = 0x0018;
			numChn = 0x000C;
			freqChBase = 0x0E69;
			freqChStep = 0x0002;
			break;
		case Malaysia:
			offsetValue = 0x0018;
			numChn = 0x0008;
			freqChBase = 0x0E5D;
			freqChStep = 0x0002;
			break;
		case Hongkong:
			offsetValue = 0x0018;
			numChn = 0x000A;
			freqChBase = 0x0E60;
			freqChStep = 0x0002;
			break;
		case Japan1W:
			this.mProtocol.writeOemData(171, 0x003F);
			offsetValue = 0x003C;
			numChn = 0x0015;
			freqChBase = 0x23D0;
			freqChStep = 0x0002;
			break;
		case Japan250mW:
		case Japan125mW:
			this.mProtocol.writeOemData(171, 0x0000);
			offsetValue = 0x003C;
			numChn = 0x0022;
			freqChBase = 0x23D0;
			freqChStep = 0x0002;
			break;
		case Indonesia:
			offsetValue = 0x0018;
			numChn = 0x0004;
			freqChBase = 0x0E6D;
			freqChStep = 0x0002;
			break;
		case Israel:
			offsetValue = 0x0018;
			numChn = 0x0001;
			freqChBase = 0x0E51;
			freqChStep = 0x0002;
			break;
		case Australia:
			offsetValue = 0x0018;
			numChn = 0x000C;
			freqChBase = 0x0E61;
			freqChStep = 0x0002;
			break;
		case Newzealand:
			offsetValue = 0x0018;
			numChn = 0x000B;
			freqChBase = 0x0E69;
			freqChStep = 0x0002;
			break;
		case Philippines:
			offsetValue = 0x0018;
			numChn = 0x0004;
			freqChBase = 0x0E59;
			freqChStep = 0x0002;
			break;
		case Singapore:
		case Thailand:
		case Vietnam:
			offsetValue = 0x0018;
			numChn = 0x000A;
			freqChBase = 0x0E61;
			freqChStep = 0x0002;
			break;
		case Uruguay:
			offsetValue = 0x0018;
			numChn = 0x0017;
			freqChBase = 0x0E51;
			freqChStep = 0x0002;
			break;
		case SouthAfrica:
			offsetValue = 0x003C;
			numChn = 0x0011;
			freqChBase = 0x23C4;
			freqChStep = 0x0002;
			break;
		default:
			ATLog.e(TAG, String.format("ERROR. setGlobalBand(%s) - Failed to invalid parameter", band));
			throw new ATRfidReaderException(ResultCode.InvalidParameter);
		}

		this.mProtocol.writeOemData(172, band.getValue());

		// Each channel slot takes three OEM words starting at address 188
		if (band != GlobalBandType.Japan125mW
				&& band != GlobalBandType.Japan1W
				&& band != GlobalBandType.Japan250mW) {
			// Fills the first numChn entries with a random order of 0 to numChn - 1 by drawing and
			// redrawing duplicates, cnt-- repeating the same position; entries past numChn stay
			// 0xFF.
			Random random = new Random();

			for (cnt = 0; cnt < MAX_FREQ_CHANNEL_COUNT; cnt++) {
				chNumber[cnt] = 0xFF;
			}

			for (cnt = 0; cnt < numChn; cnt++) {
				restChNumber = random.nextInt(numChn);

				for (i = 0, isDuplicated = false; i < cnt; i++) {
					if (chNumber[i] == restChNumber) {
						isDuplicated = true;
						break;
					}
				}

				if (isDuplicated) {
					cnt--;
					continue;
				} else {
					chNumber[cnt] = restChNumber;
				}
			}
			if(GlobalData.isLog(LEVEL))
				ATLog.d(TAG, "DEBUG. Channel Table");
			for (i = 0; i < MAX_FREQ_CHANNEL_COUNT; i++) {
				if(GlobalData.isLog(LEVEL))
					ATLog.d(TAG, String.format("DEBUG.   %2d : %d", i, chNumber[i]));
			}
			// For Brazil numChn is 50, so every slot has a number; the 15 slots whose number falls
			// between 10 and 24 get only the first word 0x01, the other 35 get all three words.
			// The frequency word still uses the slot position cnt, not the random number.
			if (band == GlobalBandType.Brazil) {
				for (cnt = 0; cnt < MAX_FREQ_CHANNEL_COUNT; cnt++) {
					regIdx = cnt * 3 + 188;
					if ((chNumber[cnt] > 9) && (chNumber[cnt] < 25)) {
						mProtocol.writeOemData(regIdx, 0x01);
					} else {
						mProtocol.writeOemData(regIdx, 0x03);
						mProtocol.writeOemData(regIdx + 1, (freqChBase + freqChStep * cnt) | (offsetValue << 16));
						mProtocol.writeOemData(regIdx + 2, 0x14070100);
					}
				}
			} else {
				// Here only whether an entry is 0xFF matters, so the first numChn slots get three
				// words and the rest only 0x01. The second word is base plus step times slot with
				// the offset in the high half: Korea slot 2 gives (0x23D5 + 12) | 0x3C << 16 =
				// 0x003C23E1.
				for (cnt = 0; cnt < MAX_FREQ_CHANNEL_COUNT; cnt++) {
					regIdx = cnt * 3 + 188;
					if (chNumber[cnt] == 0xFF) {
						mProtocol.writeOemData(regIdx, 0x01);
					} else {
						mProtocol.writeOemData(regIdx, 0x03);
						mProtocol.writeOemData(regIdx + 1, (freqChStep * cnt + freqChBase) | (offsetValue << 16));
						// Address 190 is the third word of slot 0 and is rewritten on each enabled
						// slot, so after the loop it holds 0x14070300 for these bands, although
						// slot 0's own pass first leaves it at 0x14070100.
						if ((band == GlobalBandType.Europe) || (band == GlobalBandType.India)) {
							mProtocol.writeOemData(190, 0x14070300);
						}
						mProtocol.writeOemData(regIdx + 2, 0x14070100);
					}
				}
			}
		} else {
			// Japan bands use a fixed pattern instead of random numbers: among the first numChn
			// slots, positions 0, 6, 12 and 18 to 33 get three words. With 21 channels for Japan1W
			// that is slots 0, 6, 12, 18, 19 and 20; with 34 channels for the other two it is 19
			// slots.
			for (cnt = 0; cnt < MAX_FREQ_CHANNEL_COUNT; cnt++) {
				regIdx = cnt * 3 + 188;
				if (cnt < numChn) {
					switch (cnt) {
					case 0:
					case 6:
					case 12:
					case 18:
					case 19:
					case 20:
					case 21:
					case 22:
					case 23:
					case 24:
					case 25:
					case 26:
					case 27:
					case 28:
					case 29:
					case 30:
					case 31:
					case 32:
					case 33:
						mProtocol.writeOemData(regIdx, 0x03);
						mProtocol.writeOemData(regIdx + 1, (freqChBase + freqChStep * cnt) | (offsetValue << 16));
						mProtocol.writeOemData(regIdx + 2, 0x14070100);
						break;
					default:
						mProtocol.writeOemData(regIdx, 0x01);
						break;
					}
				} else {
					mProtocol.writeOemData(regIdx, 0x01);
				}
			}
		}
		if(GlobalData.isLog(LEVEL))
			ATLog.i(TAG, String.format("INFO. setGlobalBand(%s)", band));
	}

	/**
	 * Loads the channel table on first use; any failure while loading is logged and rethrown as
	 * InvalidInstance, replacing the original result code.
	 */
	public int getFreqChannelCount() throws ATRfidReaderException {

		if (mFreqChannels == null) {

			try {
				getFreqChannel();

			} catch (ATRfidReaderException e) {
				ATLog.e(TAG, e, "ERROR. getFreqChannelCount() - Failed to invalid freq channel array");
				throw new ATRfidReaderException(ResultCode.InvalidInstance);
			}
		}

		int count = mFreqChannels.length;

		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. getFreqChannelCount() - [%d]", count);
		return count;
	}

	/**
	 * channel indexes the frequency-sorted array, so 0 is the highest frequency; values outside
	 * the array throw InvalidParameter.
	 */
	public boolean isUseFreqChannel(int channel) throws ATRfidReaderException {

		if (mFreqChannels == null) {

			try {
				getFreqChannel();

			} catch (ATRfidReaderException e) {
				ATLog.e(TAG, "ERROR. isUseFreqChannel(%d) - Failed to invalid freq channel array", channel);
				throw new ATRfidReaderException(ResultCode.InvalidInstance);
			}
		}

		if ((channel >= mFreqChannels.length) || (channel < 0)) {
			ATLog.e(TAG, "ERROR. isUseFreqChannel(%d) - Failed to invalid parameter", channel);
			throw new ATRfidReaderException(ResultCode.InvalidParameter);
		}

		boolean use = mFreqChannels[channel].isUse();
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. isUseFreqChannel(%d) - [%s]", channel, use);
		return use;
	}

	/**
	 * Changes only the in-memory use flag of the cached item; no register is written here.
	 */
	public void setUseFreqChannel(int channel, boolean use) throws ATRfidReaderException {

		if (mFreqChannels == null) {

			try {
				getFreqChannel();

			} catch (ATRfidReaderException e) {
				ATLog.e(TAG, "ERROR. setUseFreqChannel(%d, %s) - Failed to invalid freq channel array", channel, use);
				throw new ATRfidReaderException(ResultCode.InvalidInstance);
			}
		}

		if ((channel >= mFreqChannels.length) || (channel < 0)) {
			ATLog.e(TAG, "ERROR. setUseFreqChannel(%d, %s) - Failed to invalid parameter", channel, use);
			throw new ATRfidReaderException(ResultCode.InvalidParameter);
		}

		mFreqChannels[channel].setUse(use);

		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. setUseFreqChannel(%d, %s)", channel, use);

	}

	/**
	 * Returns the frequency computed from the PLL fields when the table was loaded, not a fresh
	 * read from the module.
	 */
	public int getChannelFreq(int channel) throws ATRfidReaderException {
		if (mFreqChannels == null) {

			try {
				getFreqChannel();

			} catch (ATRfidReaderException e) {
				ATLog.e(TAG, e, "ERROR. getChannelFreq(%d) - Failed to invalid freq channel array", channel);

				throw new ATRfidReaderException(ResultCode.InvalidInstance);
			}
		}

		if ((channel >= mFreqChannels.length) || (channel < 0)) {
			ATLog.e(TAG, "ERROR. getChannelFreq(%d) - Failed to invalid parameter", channel);
			throw new ATRfidReaderException(ResultCode.InvalidParameter);
		}

		int freq = mFreqChannels[channel].getFrequency();

		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. getChannelFreq(%d) - [%d]", channel, freq);

		return freq;
	}

	/**
	 * mLastCommand is set before beginCommand so any begin or end packet the call provokes sees
	 * the new command. The begin call is made under the protocol lock, which stopOperation, the
	 * retry thread and the watcher also take.
	 */
	private void requestCommand(MacCommand command) throws ATRfidReaderException {

		if (mLastCommand != MacCommand.CMD_NONE) {
			ATLog.e(TAG, "ERROR. requestCommand(%s) - Failed to buzy [%s]", command, mLastCommand);
			throw new ATRfidReaderException(ResultCode.Busy);
		}

		mLastCommand = command;

		synchronized (mProtocol) {

			mProtocol.beginCommand(command);
		}
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. requestCommand(%s)", command);
	}

	/**
	 * Restarts mLastCommand without the busy check; it runs on the retry thread from onCommandEnd
	 * while mLastCommand still names the access command. With nothing in flight it throws with the
	 * Busy code.
	 */
	private void retryCommand() throws ATRfidReaderException {

		if (mLastCommand == MacCommand.CMD_NONE) {
			ATLog.e(TAG, "ERROR. retryCommand() - Failed to retry [%s]", mLastCommand);
			throw new ATRfidReaderException(ResultCode.Busy);
		}

		synchronized (mProtocol) {

			mProtocol.beginCommand(mLastCommand);
		}
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. retryCommand() - [%s]", mLastCommand);
	}

	/**
	 * Waits once before asking, then repeats the serial request with RETRY_TIME pauses until it is
	 * non-empty. The version string takes the top three bytes of MAC_VER, so 0x01020300 gives
	 * v1.2.3. A serial matching neither prefix leaves the identifier empty and mPowerRange
	 * unchanged.
	 */
	private void getModuleInfo() throws ATRfidReaderException {
		SysUtil.sleep(RETRY_TIME);
		int count = 0;
		mSerialNo = "";
		while (mSerialNo.equals("")) {
			count++;
			mSerialNo = mProtocol.getSerialNo();
			if (mSerialNo.equals("")) {
				if (count > MAX_RETRY_COUNT) {
					ATLog.e(TAG, "ERROR. getModuleInfo() - Failed to get serial number [%d]", count);
					throw new ATRfidReaderException(ResultCode.InvalidResponse);
				}
				SysUtil.sleep(RETRY_TIME);
			}
		}
		ATLog.i(TAG, "INFO. getModuleInfo() - Serial No : [%s]", mSerialNo);

		int value = mProtocol.readMacRegister(MacRegister.MAC_VER);

		String identifier = "";

		if (mSerialNo.startsWith(SERIAL_NO_AT900MI)) {
			identifier = VERSION_NAME_I2000;
			mPowerRange = new RangeValue(MIN_RF_POWER, MAX_RF_POWER);
		} else if (mSerialNo.startsWith(SERIAL_NO_AT500S_1)) {
			// Both names share the lowered power ceiling; the device type only changes the
			// identifier.
			if (ATDeviceManager.getDeviceType() == ATDeviceType.XCRF1003) 	identifier = VERSION_NAME_XC1003_1;
			else 															identifier = VERSION_NAME_AT500S_1;

			mPowerRange = new RangeValue(MIN_RF_POWER, MAX_XC1003_RF_POWER);
		}

		mVersion = String.format(Locale.US, "%s v%d.%d.%d", identifier, (value >> 24) & 0xFF, (value >> 16) & 0xFF, (value >> 8) & 0xFF);
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. getModuleInfo() - Version : [%s]", mVersion);
	}

	/**
	 * Antenna cycles are reset to 0xFFFF rather than read from the module. The power read back is
	 * clamped into mPowerRange: 290 becomes 260 when the top is 260, and 50 becomes 100.
	 */
	private void getAntennaInfo() throws ATRfidReaderException {
		int value = 0;
		mAntCycles = 0x0000FFFF;

		ATLog.i(TAG, "INFO. getAntennaInfo() - Antenna Cycles : [0x%08X]", mAntCycles);

		value = mProtocol.readMacRegister(MacRegister.HST_ANT_DESC_DWELL);
		mDWellTime = value;
		ATLog.i(TAG, "INFO. getAntennaInfo() - DWell Time : [%d]", mDWellTime);

		value = mProtocol.readMacRegister(MacRegister.HST_ANT_DESC_INV_CNT);
		mInvCount = value;
		ATLog.i(TAG, "INFO. getAntennaInfo() - Inventory Count : [0x%08X]", mInvCount);

		value = mProtocol.readMacRegister(MacRegister.HST_ANT_DESC_RFPOWER);
		mPowerLevel = value;
		if (mPowerLevel > mPowerRange.getMax()) {
			mPowerLevel = mPowerRange.getMax();
		}
		if (mPowerLevel < mPowerRange.getMin()) {
			mPowerLevel = mPowerRange.getMin();
		}
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. getAntennaInfo() - Power Level : [%d]", mPowerLevel);
	}

	/**
	 * Loads the register images used by the inventory setters. HST_INV_SEL is read only for
	 * logging; setInventoryParam later writes the algorithm field of mInvCfg to it.
	 */
	private void getInventoryInfo() throws ATRfidReaderException {
		int value = mProtocol.readMacRegister(MacRegister.HST_QUERY_CFG);
		mQueryCfg.setValue(value);
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. getInventoryInfo() - Query Config : [%s] [0x%08X]", mQueryCfg, mQueryCfg.getValue());

		value = mProtocol.readMacRegister(MacRegister.HST_INV_CFG);
		mInvCfg.setValue(value);
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. getInventoryInfo() - Inventory Config : [%s] [0x%08X]", mInvCfg, mInvCfg.getValue());

		value = mProtocol.readMacRegister(MacRegister.HST_INV_SEL);
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. getInventoryInfo() - Inventory Sel : [%s] [0x%08X]", value, value);

		value = mProtocol.readMacRegister(MacRegister.HST_INV_ALG_PARM_0);
		mInvAlg0.setValue(value);
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. getInventoryInfo() - Inventory Algorithm 0 : [%s] [0x%08X]", mInvAlg0, mInvAlg0.getValue());

		value = mProtocol.readMacRegister(MacRegister.HST_INV_ALG_PARM_2);
		mInvAlg2.setValue(value);
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. getInventoryInfo() - Inventory Algorithm 2 : [%s] [0x%08X]", mInvAlg2, mInvAlg2.getValue());
	}

	/**
	 * Writes every cached inventory setting before CMD_18K6CINV: match-repeat 0 for continuous
	 * mode and 1 for a single pass, then cycles, power, dwell, round count, query and inventory
	 * configuration, algorithm selection and parameters. The EPC match configuration is zeroed,
	 * undoing a filter that setTagAccessParam may have written for an earlier access.
	 */
	private void setInventoryParam() throws ATRfidReaderException {
		if (mIsContinuousMode) {
			mInvCfg.setMatchRep(0);
		} else {
			mInvCfg.setMatchRep(1);
		}

		mProtocol.writeMacRegister(MacRegister.HST_ANT_CYCLES, mAntCycles);
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. setInventoryParam() - Antenna Cycles : [0x%08X]", mAntCycles);

		mProtocol.writeMacRegister(MacRegister.HST_ANT_DESC_RFPOWER, mPowerLevel);
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. setInventoryParam() - Power Level : [%d]", mPowerLevel);

		mProtocol.writeMacRegister(MacRegister.HST_ANT_DESC_DWELL, mDWellTime);
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. setInventoryParam() - DWell Time : [%d]", mDWellTime);

		mProtocol.writeMacRegister(MacRegister.HST_ANT_DESC_INV_CNT, mInvCount);
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. setInventoryParam() - Inventory Count : [0x%08X]", mInvCount);

		mProtocol.writeMacRegister(MacRegister.HST_QUERY_CFG, mQueryCfg.getValue());
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. setInventoryParam() - Query Config : [%s] [0x%08X]", mQueryCfg, mQueryCfg.getValue());

		mProtocol.writeMacRegister(MacRegister.HST_INV_CFG, mInvCfg.getValue());
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. setInventoryParam() - Inventory Config : [%s] [0x%08X]", mInvCfg, mInvCfg.getValue());

		mProtocol.writeMacRegister(MacRegister.HST_INV_SEL, mInvCfg.getAlgorithm());
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. setInventoryParam() - Inventory Sel : [0x%08X]", mInvCfg.getAlgorithm());

		mProtocol.writeMacRegister(MacRegister.HST_INV_ALG_PARM_0, mInvAlg0.getValue());
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. setInventoryParam() - Inventory Algorithm 0 : [%s] [0x%08X]", mInvAlg0, mInvAlg0.getValue());

		mProtocol.writeMacRegister(MacRegister.HST_INV_ALG_PARM_2, mInvAlg2.getValue());
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. setInventoryParam() - Inventory Algorithm 2 : [%s] [0x%08X]", mInvAlg2, mInvAlg2.getValue());

		mProtocol.writeMacRegister(MacRegister.HST_INV_EPC_MATCH_CFG, 0);
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. setTagAccessParam() - EPC Matching Configuration : [0x00000000]");
	}

	/**
	 * Every caller passes false, so match-repeat is 1 for access commands. Dwell time and round
	 * count are not written here, unlike setInventoryParam. With epcMatch null the match
	 * configuration is zeroed; otherwise its data is packed four bytes per register from
	 * HST_INV_EPCDAT_0_3, lowest byte first and zero-padded, so a 12-byte EPC fills 3 registers.
	 */
	private void setTagAccessParam(boolean isContinuous, EpcMatchParam epcMatch) {
		if (isContinuous) {
			mInvCfg.setMatchRep(0);
		} else {
			mInvCfg.setMatchRep(1);
		}

		mProtocol.writeMacRegister(MacRegister.HST_ANT_CYCLES, mAntCycles);
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. setTagAccessParam() - Antenna Cycles : [0x%08X]", mAntCycles);

		mProtocol.writeMacRegister(MacRegister.HST_ANT_DESC_RFPOWER, mPowerLevel);
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. setTagAccessParam() - Power Level : [%d]", mPowerLevel);

		mProtocol.writeMacRegister(MacRegister.HST_QUERY_CFG, mQueryCfg.getValue());
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. setTagAccessParam() - Query Config : [%s] [0x%08X]", mQueryCfg, mQueryCfg.getValue());

		mProtocol.writeMacRegister(MacRegister.HST_INV_CFG, mInvCfg.getValue());
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. setTagAccessParam() - Inventory Config : [%s] [0x%08X]", mInvCfg, mInvCfg.getValue());

		mProtocol.writeMacRegister(MacRegister.HST_INV_SEL, mInvCfg.getAlgorithm());
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. setTagAccessParam() - Inventory Sel : [0x%08X]", mInvCfg.getAlgorithm());

		mProtocol.writeMacRegister(MacRegister.HST_INV_ALG_PARM_0, mInvAlg0.getValue());
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. setTagAccessParam() - Inventory Algorithm 0 : [%s] [0x%08X]", mInvAlg0, mInvAlg0.getValue());

		mProtocol.writeMacRegister(MacRegister.HST_INV_ALG_PARM_2, mInvAlg2.getValue());
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. setTagAccessParam() - Inventory Algorithm 2 : [%s] [0x%08X]", mInvAlg2, mInvAlg2.getValue());

		if (epcMatch != null) {

			mProtocol.writeMacRegister(MacRegister.HST_INV_EPC_MATCH_CFG, epcMatch.getValue());
			if (GlobalData.isLog(LEVEL))
				ATLog.i(TAG, "INFO. setTagAccessParam() - EPC Matching Configuration : [%s] [0x%08X]", epcMatch, epcMatch.getValue());

			byte[] values = HexUtil.toBytes(epcMatch.getData());
			int byteCount = (int) Math.ceil((double) (values.length * BYTE_BIT) / (double) DWORD_BIT);
			byte[] bytes = new byte[byteCount * DWORD_LEN];
			System.arraycopy(values, 0, bytes, 0, values.length);
			values = bytes;
			int buffer = 0;
			MacRegister nextReg = MacRegister.HST_INV_EPCDAT_0_3;
			for (int i = 0; i < values.length; i++) {
				int bit = (i % DWORD_LEN) * BYTE_BIT;
				if (bit == 0)
					buffer = 0;
				buffer |= ((int) values[i] & 0xFF) << bit;
				if (bit == 24) {
					MacRegister reg = MacRegister.valueOf(nextReg.getValue() + (i / DWORD_LEN));
					mProtocol.writeMacRegister(reg, buffer);
					if (GlobalData.isLog(LEVEL))
						ATLog.i(TAG, "INFO. setTagAccessParam() - %s : [0x%08X]", reg, buffer);
				}
			}
		} else {
			mProtocol.writeMacRegister(MacRegister.HST_INV_EPC_MATCH_CFG, 0);
			if (GlobalData.isLog(LEVEL))
				ATLog.i(TAG, "INFO. setTagAccessParam() - EPC Matching Configuration : [0x00000000]");
		}
	}
	/**
	 * Walks all 50 slots; a slot with bit 0 of its configuration set is enabled and its frequency
	 * comes from the PLL word, multiplier in the low 16 bits and divider in the high 16, as
	 * 24000000 / (divider * 4) * multiplier in integer arithmetic: divider 30 and multiplier 4600
	 * give 200000 * 4600 = 920000000.
	 */
	private void getFreqChannel() throws ATRfidReaderException {

		int buf, pllDivMult, pllMult, pllDiv, freq;

		List<FreqChanItem> items = new ArrayList<FreqChanItem>();

		for (int i = 0; i < MAX_FREQ_CHANNEL_COUNT; i++) {
			mProtocol.writeMacRegister(MacRegister.HST_RFTC_FRQCH_SEL, i);
			buf = mProtocol.readMacRegister(MacRegister.HST_RFTC_FRQCH_CFG);

			if ((buf & 0x01) > 0) {
				pllDivMult = mProtocol.readMacRegister(MacRegister.HST_RFTC_FRQCH_DESC_PLLDIVMULT);

				pllMult = pllDivMult & 0xffff;
				pllDiv = (pllDivMult >>> 16) & 0xffff;

				freq = (24000000 / (pllDiv * 4)) * pllMult;

				if (GlobalData.isLog(LEVEL))
					ATLog.d(TAG, "@@@@ DEBUG. MULT_RAT : %d, DIV_RAT : %d, FREQ : %d", pllMult, pllDiv, freq);
				items.add(new FreqChanItem(i, freq));
			}
		}

		// With no enabled slot mFreqChannels is left as it was.
		if (items.size() > 0) {

			// Frequencies are compared as nine-digit zero-padded strings; below one billion these
			// have equal length, so collation order matches numeric order, and the reverse that
			// follows puts the highest frequency first.
			Collections.sort(items, new Comparator<FreqChanItem>() {

				@Override
				public int compare(FreqChanItem lhs, FreqChanItem rhs) {
					Collator col = Collator.getInstance();
					return col.compare(String.format(Locale.US, "%09d", lhs.getFrequency()),
							String.format(Locale.US, "%09d", rhs.getFrequency()));
				}
			});

			Collections.reverse(items);

			mFreqChannels = new FreqChanItem[items.size()];
			items.toArray(mFreqChannels);
		}
	}

	private void clearSelectionMasks() throws ATRfidReaderException {

		for (int i = 0; i < MAX_SELECTION_MASK_COUNT; i++) {
			clearSelectionMask(i);
		}
		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. clearSelectionMasks()");
	}

	/**
	 * Zeroes the configuration, bank, pointer and length of one descriptor; the mask data
	 * registers are left as they were.
	 */
	private void clearSelectionMask(int index) throws ATRfidReaderException {

		mProtocol.writeMacRegister(MacRegister.HST_TAGMSK_DESC_SEL, index);
		mProtocol.writeMacRegister(MacRegister.HST_TAGMSK_DESC_CFG, 0);
		mProtocol.writeMacRegister(MacRegister.HST_TAGMSK_BANK, 0);
		mProtocol.writeMacRegister(MacRegister.HST_TAGMSK_PTR, 0);
		mProtocol.writeMacRegister(MacRegister.HST_TAGMSK_LEN, 0);

		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. clearSelectionMask(%d)", index);
	}

	/**
	 * Maps the access command of a tag-access packet onto its action so onTagAccess can compare it
	 * with getAction and drop results from another command.
	 */
	private ActionState getAction(AccessCommand cmd) {
		ActionState state = ActionState.Stop;
		switch (cmd) {
		case Read:
			state = ActionState.ReadMemory6c;
			break;
		case Write:
			state = ActionState.WriteMemory6c;
			break;
		case Lock:
			state = ActionState.Lock;
			break;
		case BlockWrite:
			state = ActionState.BlockWrite;
			break;
		case BlockErase:
			state = ActionState.BlockErase;
			break;
		case Kill:
			state = ActionState.Kill;
			break;
		}
		return state;
	}
	
	/**
	 * One-shot wait holder: setCommnad arms it, waitResponse blocks for up to timeout
	 * milliseconds, and setResponse stores the result and wakes waiters only while armed. On
	 * timeout waitResponse returns whatever result is stored, which may be null or from an earlier
	 * command; an interrupt becomes a Timeout exception. A timeout of 0 waits until notified, as
	 * Object.wait defines.
	 */
	private class SyncMacCommand {
		private MacCommand mCmd;
		private int mAddr;
		private int mValue;
		private MacError mRes;
		private boolean mIsWait;
		
		public SyncMacCommand() {
			mCmd = MacCommand.CMD_NONE;
			mAddr = 0;
			mValue = 0;
			mIsWait = false;
		}
		
		public void setCommnad(MacCommand cmd) {
			mCmd = cmd;
			mIsWait = true;
		}
		
		public MacError waitResponse(int timeout) throws ATRfidReaderException {
			if(GlobalData.isLog(LEVEL))
				ATLog.d(TAG, "DEBUG. waitResponse([%s], %d)", mCmd, timeout);

			if(mIsWait) {
				try {
					synchronized (this) {
						this.wait(timeout);
					}
				} catch (InterruptedException e) {
					mIsWait = false;
					throw new ATRfidReaderException(ResultCode.Timeout);
				}
				mIsWait = false;
			}
			
			if(GlobalData.isLog(LEVEL))
				ATLog.d(TAG, "DEBUG. waitResponse([%s], %d) - [%s]", mCmd, timeout, mRes);
			return mRes;
		}
		
		public void setResponse(MacError error) {
			if(mIsWait == false) return;
			
			mRes = error;
			
			if(GlobalData.isLog(LEVEL))
				ATLog.i(TAG, "DEBUG. setResponse([%s], [%s])", mCmd, mRes);
			
			synchronized (this) {
				notifyAll();	
			}				
		}
		
		public MacError getResult() {
			return mRes;
		}
		
		public MacCommand getCommand() {
			return mCmd;
		}
		
		public int getAddress() {
			return mAddr;
		}
		
		public void setAddress(int addr) {
			mAddr = addr;
		}
		
		public int getValue() {
			return mValue;
		}
		
		public void setValue(int value) {
			mValue = value;
		}
		
		public boolean isWaiting() {
			return mIsWait;
		}
	}

	/**
	 * Slot is the module's channel slot and frequency the value computed in getFreqChannel; the
	 * use flag starts true and lives only in memory.
	 */
	private class FreqChanItem {

		private int mSlot;
		private int mFreq;

		private boolean mIsUse;

		public FreqChanItem(int slot, int freq) {

			mSlot = slot;
			mFreq = freq;

			mIsUse = true;
		}

		public int getSlot() {

			return mSlot;
		}

		public int getFrequency() {

			return mFreq;
		}
		
		public boolean isUse() {

			return mIsUse;
		}
		
		public void setUse(boolean use) {

			mIsUse = use;
		}
	}


	/**
	 * Clears mTagAccess so an inventory packet from an earlier round is not paired with this
	 * command, and takes the command from the packet. The listener hears the new action unless
	 * mSyncMacCmd is waiting.
	 */
	@Override
	public void onCommandBegin(RfidPacketCommandBegin packet) {
		
		if(GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "EVENT. onCommandBegin([%s])", packet);
		
		mTagAccess = null;
		mLastCommand = packet.getCommand();
		if(!mSyncMacCmd.isWaiting()) {
			if (mListener == null) return;
			mListener.onActionChanged(getAction());
		}
	}

	@Override
	public void onCommandEnd(RfidPacketCommandEnd packet) {
		
		if(GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "EVENT. onCommandEnd([%s])", packet);

		// Tag access commands are retried until a tag answers or the operation time runs out
		boolean needRetry;
		if (
				mLastCommand == MacCommand.CMD_18K6CREAD || 
				mLastCommand == MacCommand.CMD_18K6CWRITE || 
				mLastCommand == MacCommand.CMD_18K6CLOCK || 
				mLastCommand == MacCommand.CMD_18K6CKILL || 
				mLastCommand == MacCommand.CMD_18K6CBLOCKERASE || 
				mLastCommand == MacCommand.CMD_18K6CBLOCKWRITE
		) {
			needRetry = !mIsCanceled && mTagAccess == null;
			if(needRetry) {
				// With mOperationTime 3000 and an end packet 3200 ms after mOperationTick, 3000 <=
				// 3200 so no retry; mLastCommand is cleared and the listener sees Stop. A zero
				// mOperationTime skips this check, so retries go on until a tag answers or
				// stopOperation cancels.
				int time = (int)(SystemClock.elapsedRealtime() - mOperationTick);
				if(mOperationTime != 0 && mOperationTime <= time) {
					needRetry = false;
				}
			}
		} else {
			needRetry = false;
		}

		// The retry runs on a new thread, so this callback returns without calling beginCommand
		// itself; mLastCommand stays set meanwhile, so getAction keeps reporting the access
		// action. If the restart fails the command is dropped and Stop is reported.
		if(needRetry) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					synchronized (mProtocol) {
						try {
							retryCommand();
						} catch (ATRfidReaderException e) {
							ATLog.e(TAG, e, "ERROR. onCommandEnd() - Failed to restart tag access [%s]", mLastCommand);
							mLastCommand = MacCommand.CMD_NONE;
							if (mListener == null) return;
							mListener.onActionChanged(getAction());
						}
					}
				}
			}).start();
		} else {
			// Inventory ends and all tag-access ends that need no retry land here.
			mLastCommand = MacCommand.CMD_NONE;
			if (mListener == null) return;
			mListener.onActionChanged(getAction());
		}
		
	}

	/**
	 * With no listener the packet is dropped entirely, including during tag access, so mTagAccess
	 * stays null and access commands keep retrying. During inventory the tag is forwarded at once;
	 * during any other command the packet is kept for onTagAccess.
	 */
	@Override
	public void onInventory(RfidPacketInventory packet) {
		
		if(GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "EVENT. onInventory([%s])", packet);

		if (mListener == null) return;
		
		if(mLastCommand == MacCommand.CMD_18K6CINV) {
			mListener.onReadTag(packet.getData(), packet.getRssi(), packet.getPhase());
			mTagAccess = null;
		} else {
			mTagAccess = packet;
		}
	}

	/**
	 * Needs an inventory packet from the same command and drops results whose access command does
	 * not match the current action. Error codes are examined only when no words were written: the
	 * backscatter code is mapped first, and only if it maps to nothing is the MAC access code
	 * tried; unlisted codes stay NoError. mTagAccess stays set, so the next end packet does not
	 * restart the command.
	 */
	@Override
	public void onTagAccess(RfidPacketTagAccess packet) {
		
		if(GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "EVENT. onTagAccess([%s])", packet);
		
		if (mListener == null) return;
		
		if (mTagAccess == null) {
			ATLog.e(TAG, "ERROR. onTagAccess([%s]) - Failed to invalid inventory for access", packet);
			return;
		}
	
		ActionState action = getAction(packet.getAccessCommand());
		if(getAction() != action) return;

		ResultCode result = ResultCode.NoError;		
		if (packet.getWriteWordCount() <= 0) {
			
			switch(packet.getBackscatterErrorCode()) {
			case 3:
				result = ResultCode.MemoryOverrun;
				break;
			case 4:
				result = ResultCode.MemoryLocked;
				break;
			case 11:
				result = ResultCode.InsufficientPower;
				break;
			case 15:
				result = ResultCode.NonSpecificError;
				break;
			default:
				break;
			}
			
			if(result == ResultCode.NoError) {
				
				switch(packet.getMacAccessErrorCode()) {
				case 0x0001:
					result = ResultCode.HandleMismatch;
					break;
				case 0x0002:
					result = ResultCode.CRCError;
					break;
				case 0x0003:
					result = ResultCode.NoTagReply;
					break;
				case 0x0004:
					result = ResultCode.InvalidPassword;
					break;
				case 0x0005:
					result = ResultCode.ZeroKillPassword;
					break;
				case 0x0006:
					result = ResultCode.TagLost;
					break;
				case 0x0007:
					result = ResultCode.CommandFormatError;
					break;
				case 0x0008:
					result = ResultCode.ReadCountInvalid;
					break;
				case 0x0009:
					result = ResultCode.OutOfRetries;
					break;
				case 0xFFFF:
					result = ResultCode.OperationFailed;
					break;
				default:
					break;
				}
			}
		} 

		mListener.onAccessResult(result, action, mTagAccess.getData(), packet.getData(),
				mTagAccess.getRssi(), mTagAccess.getPhase());
	}


	/**
	 * Does nothing without a positive operation time; otherwise waits for any earlier watcher to
	 * finish before starting a new one, so at most one runs.
	 */
	private void beginOperation() {

		if (mOperationTime <= 0)
			return;

		endOperation();

		mOperationThread = new Thread(procOperation);

		mOperationThread.start();

		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. beginOperation()");
	}

	/**
	 * Copies the field first because the watcher clears mOperationThread itself on timeout.
	 * Clearing mIsOperationAlive lets the loop exit at its next check, at most one 100 ms sleep
	 * later, and join waits for that; an interrupted join is logged and the field is cleared
	 * anyway.
	 */
	private void endOperation() {

		Thread thread = mOperationThread;
		if (thread == null)
			return;

		mIsOperationAlive = false;

		try {
			thread.join();

		} catch (InterruptedException e) {

			ATLog.e(TAG, "ERROR. endOperation() - Failed to end thread", e);
		}
		mOperationThread = null;

		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. endOperation()");
	}


	/**
	 * Polls every 100 ms from its own start time. Once elapsed strictly exceeds mOperationTime, so
	 * with 1000 ms about the poll near 1100, it marks the operation canceled, sends a cancel if a
	 * command is in flight and clears its own thread field, all under the protocol lock.
	 */
	private Runnable procOperation = new Runnable() {

		@Override
		public void run() {

			mOperationTick = SystemClock.elapsedRealtime();

			mIsOperationAlive = true;

			while (mIsOperationAlive) {

				int elapsed = (int) (SystemClock.elapsedRealtime() - mOperationTick);

				if (mOperationTime < elapsed) {

					synchronized (mProtocol) {

						if (GlobalData.isLog(LEVEL))
							ATLog.d(TAG, "DEBUG. procOperation() - Timeout [%d, %d]", mOperationTime, elapsed);


						mIsCanceled = true;

						if (mLastCommand != MacCommand.CMD_NONE)
							mProtocol.sendCancel();

						mIsOperationAlive = false;

						mOperationThread = null;
						return;
					}
				}
				SysUtil.sleep(100);
			}
		}
	};
}
