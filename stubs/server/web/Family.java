/*
 * Part of the stand-in for the "Live" web servers (server.web.WebServer): one group of endpoints, the
 * calls that one part of the app shares. EdgeWizard and LiveServlets hand each call they don't answer
 * themselves to the families in turn; the first that knows the call answers it.
 */
package server.web;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

interface Family {

	/** The reply to an EdgeWizard opcode of this family, or null when the opcode is not one of its. */
	default JSONObject edgeWizard(String method, String op, List<String> args, JSONObject in) throws Exception {
		return null;
	}

	/** The reply to an ANDYLITESERVER operation of this family (decrypted form values), or null. */
	default JSONObject servlet(String servlet, Map<String, String> in) throws Exception {
		return null;
	}
}
