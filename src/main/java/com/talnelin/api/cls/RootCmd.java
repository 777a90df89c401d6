/*
 * Runs shell commands through Runtime.exec and detects root access. Each exec variant starts a
 * process, writes the command followed by "exit" to its standard input, then reads the output and
 * waits for the process; execRootCmdSilent reads nothing and returns only the exit value. haveRoot
 * builds on execRootCmdSilent and caches a positive answer in a static flag, so once root is
 * detected no later call runs the probe again.
 */
package com.talnelin.api.cls;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

//************************************************************************
//**				Root系统权限检测,获得 cmd 执行 root 权限
//************************************************************************

public final class RootCmd {

	/**
	 * Only ever set from false to true, so a failed probe is retried on every haveRoot call while
	 * a success is kept for the process lifetime.
	 */
	private static boolean mHaveRoot = false;
	private static final String TAG = "MYINFO";
	
	// 判断机器Android是否已经root，即是否获取root权限
	public static boolean haveRoot() {
		if (!mHaveRoot) {
			// 执行"echo test"命令
			int ret = execRootCmdSilent("echo test");		
			// execRootCmdSilent returns -1 when any exception occurs, so any real exit value,
			// including a non-zero one, is treated as having root.
			if (ret != -1) {
				Log.d(TAG, "have root!");
				mHaveRoot = true;
			} else {
				Log.d(TAG, "not root!");
			}
		} else {
			Log.d(TAG, "mHaveRoot = true, have root!");
		}
		
		return mHaveRoot;
	}

	// 执行 cmd 管理员语句
	public static String execRootCmd(String cmd) {
		String result = "";
		DataOutputStream stdin = null;
		DataInputStream stdout = null;
		
		try {
			Process process = Runtime.getRuntime().exec("");
			stdin = new DataOutputStream(process.getOutputStream());
			stdout = new DataInputStream(process.getInputStream());
			Log.d(TAG, cmd);
			stdin.writeBytes(cmd + "\n");
			stdin.flush();

			// Writing "exit" after the command lets the process end, so the readLine loop below
			// sees end of stream instead of blocking.
			stdin.writeBytes("exit\n");
			stdin.flush();
			String line = "";
			while ((line = stdout.readLine()) != null) {
				Log.d(TAG, "cmdreadline:" + line);
				// Lines are joined with no separator, so multi-line output arrives as one
				// run-together string; on any exception the text read so far, or "", is returned.
				result += line;
			}
			process.waitFor();
			
		} catch (Exception e) {
			e.printStackTrace();
			
		} finally {
			try {
				if (stdin != null) {
					stdin.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			try {
				if (stdout != null) {
					stdout.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}

	// 执行 linux 单条 cmd 语句
	public static void execCommand(String command) throws IOException {
		Runtime runtime = Runtime.getRuntime();
		// Unlike the other methods, the command is passed straight to exec as the program to run,
		// and the collected output in sb is never returned.
		Process process = runtime.exec(command);
		InputStream is = process.getInputStream();
		InputStreamReader isr = new InputStreamReader(is);
		BufferedReader br = new BufferedReader(isr);
		String line = null;
		StringBuilder   sb = new StringBuilder("");
		while ((line = br.readLine()) != null)   {
			sb.append(line);
			sb.append('\n');
		}

		try {
			if (process.waitFor() != 0) {
				System.err.println("exit value = " + process.exitValue());
			}
		} catch (InterruptedException e) {
			System.err.println(e);
		}
	}  

	//super user permission command execution		
	public static String
	execCmd(String command) {
		String result = "";
		DataOutputStream dos = null;
		DataInputStream dis = null;

		try {
			Process p = Runtime.getRuntime().exec("");
			dos = new DataOutputStream(p.getOutputStream());
			dis = new DataInputStream(p.getInputStream());
			DataInputStream dis2 = new DataInputStream(p.getErrorStream());

			Log.d(TAG, command);
			dos.writeBytes(command + "\n");
			dos.flush();

			dos.writeBytes("exit\n");
			dos.flush();
			String line = null;
			
			while ((line = dis.readLine()) != null) {
				Log.d(TAG, "cmdreadline:" + line);
				result += line;
			}

			// Error output is read only if some bytes are already available after standard output
			// ends, and it is appended to the same result string.
			if (dis2.available() > 0){	// output error message
				while ((line = dis2.readLine()) != null) {
					Log.d(TAG, "cmdreadline:" + line);
					result += line;
				}
			}

			p.waitFor();
			
		} catch (Exception e) {
			e.printStackTrace();
			
		} finally {
			try {
				if (dos != null) {
					dos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			try {
				if (dis != null) {
					dis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}	

	//super user permission command execution, without out and err display		
	public static int execRootCmdSilent(String cmd) {
		// Stays -1 if starting the process, writing, or waiting fails, which is how haveRoot tells
		// failure apart from a real exit code.
		int result = -1;
		DataOutputStream dos = null;
		
		try {
			Process p = Runtime.getRuntime().exec("");
			dos = new DataOutputStream(p.getOutputStream());

			Log.d(TAG, cmd);
			dos.writeBytes(cmd + "\n");
			dos.flush();

			dos.writeBytes("exit\n");
			dos.flush();
			
			p.waitFor();
			result = p.exitValue();
			
		} catch (Exception e) {
			e.printStackTrace();
			
		} finally {
			try {
				if (dos != null) {
					dos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
}
