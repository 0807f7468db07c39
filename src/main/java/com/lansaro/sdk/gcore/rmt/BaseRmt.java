/*
 * Shared transport for the remote calls. doHttpPost turns a request object into JSON, AES-encrypts
 * it, Base64-encodes it, posts it to the URL from getRequestUrl, and on HTTP 200 reverses both
 * steps and parses the reply into the requested response class. The parsed code and message go
 * into mCode and mMsg, which subclasses may also overwrite; getCodeBase and getMsgBase expose
 * them. Each instance keeps only its latest result, so read them right after the call that set
 * them.
 */
package com.lansaro.sdk.gcore.rmt;

import com.lansaro.sdk.gcore.LansaRoCore;
import com.lansaro.sdk.gcore.model.Req;
import com.lansaro.sdk.gcore.model.Rsp;
import com.lansaro.sdk.gcore.util.Codec;
import com.lansaro.sdk.gcore.util.JsonAdapter;
import com.lansaro.sdk.util.LogUtil;
import com.lansaro.sdk.gcore.util.NetworkHelper;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Hashtable;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public abstract class BaseRmt {

	/**
	 * Production hosts, indexed by LansaRoCore's server id.
	 */
	private static final String[] HOST_INSERVICE = {
		"http://203.0.113.10:9999/mpserver",
	};

	public static String HOST_TEST = "http://203.0.113.10:9999/mpserver";

	/**
	 * Inverse of doMpEncode: it strips Base64 first and then decrypts, undoing the encode steps in
	 * reverse order.
	 */
	static byte[] doMpDecode(final byte[] src)
			throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
				   IllegalBlockSizeException, NoSuchPaddingException {
		byte[] dst = Codec.base64Decode(src, 0, src.length);
		dst = Codec.aesDecrypt(dst, 0, dst.length);
		return dst;
	}

	/**
	 * Encrypts first and then Base64-encodes the ciphertext, so the posted body is text-safe
	 * bytes; doMpDecode undoes the two steps in the opposite order.
	 */
	static byte[] doMpEncode(final byte[] src)
			throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
				   IllegalBlockSizeException, NoSuchPaddingException {
		byte[] dst = Codec.aesEncrypt(src, 0, src.length);
		dst = Codec.base64Encode(dst, 0, dst.length);
		return dst;
	}

	protected int mCode;

	protected String mMsg;

	/**
	 * A server id at or past the end of HOST_INSERVICE falls back to index 0; with the single host
	 * listed, id 2 gives index 0. In test mode HOST_TEST is used and the server id has no effect.
	 */
	public static String getRequestUrl(final String uri) {
		int serverId = LansaRoCore.getInstance().getServerId();
		if (serverId >= HOST_INSERVICE.length) {
			serverId = 0;
		}

		return !LansaRoCore.getInstance().isTestMode()
				? HOST_INSERVICE[serverId] + uri
				: HOST_TEST + uri;
	}

	/**
	 * Returns null when the status is not 200 or any step throws, because every exception is
	 * caught and printed; in those cases mCode and mMsg keep their earlier values.
	 */
	protected Rsp doHttpPost(final String uri, final Req req, final Class rspType) {
		Rsp ret = null;
		try {
			final ByteArrayOutputStream bos = new ByteArrayOutputStream();
			final String str = JsonAdapter.toJson(req);
			// the request body may carry the user's password, so only the uri is logged
			LogUtil.i("[REQUEST-->]" + uri);
			final byte[] in = doMpEncode(str.getBytes("UTF-8"));
			Map header = new Hashtable();
			String language = LansaRoCore.getInstance().getLanguage();
			// Accept-Language is sent only when LansaRoCore reports a non-empty language.
			if (language != null && language.length() > 0) {
				header.put("Accept-Language", language);
			}
			header.put("Content-Type", "application/octet-stream");
			final int code = NetworkHelper.httpPost(getRequestUrl(uri), header, in, bos);
			// Only 200 is handled; for any other status the bytes in bos are ignored and ret stays
			// null.
			switch (code) {
			case HttpURLConnection.HTTP_OK:
				final String json = new String(doMpDecode(bos.toByteArray()), "UTF-8");
				LogUtil.i("[RESPONSE-->]" + json);
				ret = (Rsp) JsonAdapter.fromJson(json, rspType);
				mCode = ret.getCode();
				mMsg = ret.getMsg();
				break;
			default:
				break;
			}
			bos.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return ret;
	}

	protected int getCodeBase() {
		return mCode;
	}

	public String getMsgBase() {
		return mMsg;
	}
}
