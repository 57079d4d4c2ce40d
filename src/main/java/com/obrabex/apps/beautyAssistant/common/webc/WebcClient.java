/*
 * Calls a versioned JSON-over-HTTP service by endpoint name and hands typed results back on the
 * thread that made the call. Each public invoke method creates a Handler bound to the calling
 * thread, then calls _invoke with an endpoint string, version 1 and the request object. _invoke
 * runs the whole exchange on a new worker Thread and reports through an InternalCallback, whose
 * methods only post a Message to that Handler: what 0 carries the payload JSONObject, what 1
 * carries an Error. The Handler then unserializes the payload into the endpoint's response type
 * and calls the public callback. setup must run before the first invoke, because _invoke builds
 * each URL from the static host, port and protocol it stores.
 */
package com.obrabex.apps.beautyAssistant.common.webc;

import android.os.Handler;
import android.os.Message;

import a.a.a.a.aa;
import a.a.a.a.b.c.j;
import a.a.a.a.b.f_2;
import a.a.a.a.e_2;
import a.a.a.a.g.g;
import a.a.a.a.i.b.k;
import a.a.a.a.l.b_2;
import a.a.a.a.l.c_2;
import a.a.a.a.s;

import com.obrabex.a.a.b.f;
import com.obrabex.apps.beautyAssistant.common.webc.WebcObject.WebcNull;
import com.obrabex.apps.beautyAssistant.common.webc.WebcObject.WebcStruct;

import java.io.IOException;

import org.json.JSONObject;

/**
 * All members are static and there is no instance state; the only shared data is the three
 * connection fields that setup writes and every worker thread reads.
 */
public class WebcClient {
	
	/**
	 * _invoke uses only what setup stored, so this value takes effect only if a caller passes it
	 * to setup.
	 */
	public static final Integer DEFAULT_PORT = 80;
	
	/**
	 * Written without "://", because _invoke adds that separator itself when it builds the URL.
	 */
	public static final String DEFAULT_PROTOCOL = "http";
	
	/**
	 * Failure value given to every onFailure. Failures found on the client use code -1 with a
	 * message ("bad request", "network error", "protocol error" or one of the "corrupted data"
	 * texts), while a server refusal carries the server's nonzero r value as the code and a null
	 * message, so getMsg can return null.
	 */
	public static class Error {
		private Integer _code;
		private String _msg;
		
		public Error(Integer code, String msg) {
			_code = code;
			_msg = msg;
		}
		
		public Integer getCode() {
			return _code;
		}
		
		public String getMsg() {
			return _msg;
		}
	}
	
	/**
	 * Raw result channel between _invoke and the invoke wrappers. Its methods run on the worker
	 * thread that _invoke starts, so the implementations below only post to a Handler and never
	 * call user code directly.
	 */
	public static interface InternalCallback {
		
		public void onSuccess(JSONObject response);
		
		public void onFailure(Error err);
	}
	
	/**
	 * Its methods run on the thread that called invokeAccountPhone, and they receive either a
	 * fully parsed response or an Error.
	 */
	public static interface AccountPhoneCallback {
		
		public void onSuccess(WebcObject.WebcStruct.WebcStructAccountPhoneResponse response);
		
		public void onFailure(Error err);
	}
	
	/**
	 * Must be called on a thread with a Looper: the no-argument Handler constructor binds to the
	 * current thread's Looper and throws if there is none. The method returns at once, and the
	 * outcome arrives later through the callback.
	 */
	public static void invokeAccountPhone(
			WebcObject.WebcStruct.WebcStructAccountPhoneRequest request,
			final AccountPhoneCallback callback) {
		
		// Turns worker-thread results into callbacks on this thread. Parsing also happens here
		// rather than on the worker, so unserialize always runs on the caller's thread.
		final Handler handler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				
				switch (msg.what) {
				case 0: {
					WebcStruct.WebcStructAccountPhoneResponse response = new WebcStruct.WebcStructAccountPhoneResponse();
					try {
						// If the payload does not fit the response type, the failure is reported
						// as Error(-1, "protocol error"), and the break skips onSuccess, so the
						// caller never sees a half-filled response.
						response.unserialize((JSONObject) msg.obj);
					} catch (Exception e) {
						callback.onFailure(new Error(-1, "protocol error"));
						break;
					}
					callback.onSuccess(response);
					break;
				}
				
				case 1:
					// Only the onFailure path below posts what 1, so msg.obj is always an Error in
					// this case.
					callback.onFailure((Error) msg.obj);
					break;
				}
			}
		};
		
		// obtainMessage(...).sendToTarget() queues the result on the handler's thread. This is
		// what keeps user callbacks off the worker thread that runs these two methods.
		_invoke("account.phone", 1, request, new InternalCallback() {
			
			@Override
			public void onSuccess(JSONObject response) {
				handler.obtainMessage(0, response).sendToTarget();
			}
			
			@Override
			public void onFailure(Error err) {
				handler.obtainMessage(1, err).sendToTarget();
			}
		});
	}

	public static interface ArticleDetailCallback {
		
		public void onSuccess(WebcObject.WebcStruct.WebcStructArticleDetailResponse response);
		
		public void onFailure(Error err);
	}
	
	/**
	 * Follows the same steps as invokeAccountPhone, for endpoint article.detail. Only the endpoint
	 * string, the callback type and the response class differ, so all three have to change
	 * together when a wrapper is copied for a new endpoint.
	 */
	public static void invokeArticleDetail(
			WebcObject.WebcStruct.WebcStructArticleDetailRequest request,
			final ArticleDetailCallback callback) {
		
		final Handler handler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				
				switch (msg.what) {
				case 0: {
					WebcStruct.WebcStructArticleDetailResponse response = new WebcStruct.WebcStructArticleDetailResponse();
					try {
						response.unserialize((JSONObject) msg.obj);
					} catch (Exception e) {
						callback.onFailure(new Error(-1, "protocol error"));
						break;
					}
					callback.onSuccess(response);
					break;
				}
				
				case 1:
					callback.onFailure((Error) msg.obj);
					break;
				}
			}
		};
		
		_invoke("article.detail", 1, request, new InternalCallback() {
			
			@Override
			public void onSuccess(JSONObject response) {
				handler.obtainMessage(0, response).sendToTarget();
			}
			
			@Override
			public void onFailure(Error err) {
				handler.obtainMessage(1, err).sendToTarget();
			}
		});
	}

	public static interface ArticleListCallback {
		
		public void onSuccess(WebcObject.WebcStruct.WebcStructArticleListResponse response);
		
		public void onFailure(Error err);
	}
	
	/**
	 * Differs from the other wrappers in two places. The raw payload is passed to f.a with the
	 * "ulex" tag before posting, and an unserialize failure prints its stack trace before the
	 * protocol error is reported.
	 */
	public static void invokeArticleList(
			WebcObject.WebcStruct.WebcStructArticleListRequest request,
			final ArticleListCallback callback) {
		
		final Handler handler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				
				switch (msg.what) {
				case 0: {
					WebcStruct.WebcStructArticleListResponse response = new WebcStruct.WebcStructArticleListResponse();
					try {
						response.unserialize((JSONObject) msg.obj);
					} catch (Exception e) {
						e.printStackTrace();
						callback.onFailure(new Error(-1, "protocol error"));
						break;
					}
					callback.onSuccess(response);
					break;
				}
				
				case 1:
					callback.onFailure((Error) msg.obj);
					break;
				}
			}
		};
		
		_invoke("article.list", 1, request, new InternalCallback() {
			
			@Override
			public void onSuccess(JSONObject response) {
				// This runs on the worker thread before the message is queued, so it sees the
				// payload even when unserialize later rejects it.
				f.a("ulex", "json=" + response);
				handler.obtainMessage(0, response).sendToTarget();
			}
			
			@Override
			public void onFailure(Error err) {
				handler.obtainMessage(1, err).sendToTarget();
			}
		});
	}

	public static interface CaptchaLoginQuickCallback {
		
		public void onSuccess(WebcObject.WebcStruct.WebcStructCaptchaLoginQuickResponse response);
		
		public void onFailure(Error err);
	}
	
	/**
	 * Endpoint captcha.login.quick. The response fields come only from the reply's p object,
	 * because _invoke strips the r wrapper before anything is posted here.
	 */
	public static void invokeCaptchaLoginQuick(
			WebcObject.WebcStruct.WebcStructCaptchaLoginQuickRequest request,
			final CaptchaLoginQuickCallback callback) {
		
		final Handler handler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				
				switch (msg.what) {
				case 0: {
					WebcStruct.WebcStructCaptchaLoginQuickResponse response = new WebcStruct.WebcStructCaptchaLoginQuickResponse();
					try {
						response.unserialize((JSONObject) msg.obj);
					} catch (Exception e) {
						callback.onFailure(new Error(-1, "protocol error"));
						break;
					}
					callback.onSuccess(response);
					break;
				}
				
				case 1:
					callback.onFailure((Error) msg.obj);
					break;
				}
			}
		};
		
		_invoke("captcha.login.quick", 1, request, new InternalCallback() {
			
			@Override
			public void onSuccess(JSONObject response) {
				handler.obtainMessage(0, response).sendToTarget();
			}
			
			@Override
			public void onFailure(Error err) {
				handler.obtainMessage(1, err).sendToTarget();
			}
		});
	}

	public static interface CaptchaRegisterPhoneCallback {
		
		public void onSuccess(WebcObject.WebcStruct.WebcStructCaptchaRegisterPhoneResponse response);
		
		public void onFailure(Error err);
	}
	
	/**
	 * Endpoint captcha.register.phone. The request object is serialized later on the worker
	 * thread, not during this call, so it should be left unchanged after the call returns.
	 */
	public static void invokeCaptchaRegisterPhone(
			WebcObject.WebcStruct.WebcStructCaptchaRegisterPhoneRequest request,
			final CaptchaRegisterPhoneCallback callback) {
		
		final Handler handler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				
				switch (msg.what) {
				case 0: {
					WebcStruct.WebcStructCaptchaRegisterPhoneResponse response = new WebcStruct.WebcStructCaptchaRegisterPhoneResponse();
					try {
						response.unserialize((JSONObject) msg.obj);
					} catch (Exception e) {
						callback.onFailure(new Error(-1, "protocol error"));
						break;
					}
					callback.onSuccess(response);
					break;
				}
				
				case 1:
					callback.onFailure((Error) msg.obj);
					break;
				}
			}
		};
		
		_invoke("captcha.register.phone", 1, request, new InternalCallback() {
			
			@Override
			public void onSuccess(JSONObject response) {
				handler.obtainMessage(0, response).sendToTarget();
			}
			
			@Override
			public void onFailure(Error err) {
				handler.obtainMessage(1, err).sendToTarget();
			}
		});
	}

	/**
	 * Success carries a WebcNull because this endpoint's response type has no WebcStruct class.
	 * The payload still goes through WebcNull.unserialize, and any exception from it becomes a
	 * protocol error like everywhere else.
	 */
	public static interface CaptchaValidatePhoneCallback {
		
		public void onSuccess(WebcObject.WebcNull response);
		
		public void onFailure(Error err);
	}
	
	public static void invokeCaptchaValidatePhone(
			WebcObject.WebcStruct.WebcStructCaptchaValidatePhoneRequest request,
			final CaptchaValidatePhoneCallback callback) {
		
		final Handler handler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				
				switch (msg.what) {
				case 0: {
					// Endpoints without a WebcStruct response type build a WebcNull here.
					// collect.add, collect.del, report.share, user.devicebind, user.locreport and
					// user.saveinfo have the same shape.
					WebcNull response = new WebcNull();
					try {
						response.unserialize((JSONObject) msg.obj);
					} catch (Exception e) {
						callback.onFailure(new Error(-1, "protocol error"));
						break;
					}
					callback.onSuccess(response);
					break;
				}
				
				case 1:
					callback.onFailure((Error) msg.obj);
					break;
				}
			}
		};
		
		_invoke("captcha.validate.phone", 1, request, new InternalCallback() {
			
			@Override
			public void onSuccess(JSONObject response) {
				handler.obtainMessage(0, response).sendToTarget();
			}
			
			@Override
			public void onFailure(Error err) {
				handler.obtainMessage(1, err).sendToTarget();
			}
		});
	}

	public static interface CollectAddCallback {
		
		public void onSuccess(WebcObject.WebcNull response);
		
		public void onFailure(Error err);
	}
	
	/**
	 * Endpoint collect.add. A server refusal arrives as an Error holding the server's r code and a
	 * null message, so callers should not assume getMsg returns text.
	 */
	public static void invokeCollectAdd(
			WebcObject.WebcStruct.WebcStructCollectAddRequest request,
			final CollectAddCallback callback) {
		
		final Handler handler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				
				switch (msg.what) {
				case 0: {
					WebcNull response = new WebcNull();
					try {
						response.unserialize((JSONObject) msg.obj);
					} catch (Exception e) {
						callback.onFailure(new Error(-1, "protocol error"));
						break;
					}
					callback.onSuccess(response);
					break;
				}
				
				case 1:
					callback.onFailure((Error) msg.obj);
					break;
				}
			}
		};
		
		_invoke("collect.add", 1, request, new InternalCallback() {
			
			@Override
			public void onSuccess(JSONObject response) {
				handler.obtainMessage(0, response).sendToTarget();
			}
			
			@Override
			public void onFailure(Error err) {
				handler.obtainMessage(1, err).sendToTarget();
			}
		});
	}

	public static interface CollectDelCallback {
		
		public void onSuccess(WebcObject.WebcNull response);
		
		public void onFailure(Error err);
	}
	
	/**
	 * Endpoint collect.del. Each call starts its own thread and builds its own httpClient in
	 * _invoke, so when several calls are in flight their callbacks arrive in completion order, not
	 * call order.
	 */
	public static void invokeCollectDel(
			WebcObject.WebcStruct.WebcStructCollectDelRequest request,
			final CollectDelCallback callback) {
		
		final Handler handler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				
				switch (msg.what) {
				case 0: {
					WebcNull response = new WebcNull();
					try {
						response.unserialize((JSONObject) msg.obj);
					} catch (Exception e) {
						callback.onFailure(new Error(-1, "protocol error"));
						break;
					}
					callback.onSuccess(response);
					break;
				}
				
				case 1:
					callback.onFailure((Error) msg.obj);
					break;
				}
			}
		};
		
		_invoke("collect.del", 1, request, new InternalCallback() {
			
			@Override
			public void onSuccess(JSONObject response) {
				handler.obtainMessage(0, response).sendToTarget();
			}
			
			@Override
			public void onFailure(Error err) {
				handler.obtainMessage(1, err).sendToTarget();
			}
		});
	}

	public static interface CollectListCallback {
		
		public void onSuccess(WebcObject.WebcStruct.WebcStructCollectListResponse response);
		
		public void onFailure(Error err);
	}
	
	/**
	 * Endpoint collect.list. The handler is created per call, so each list request reports only to
	 * its own callback.
	 */
	public static void invokeCollectList(
			WebcObject.WebcStruct.WebcStructCollectListRequest request,
			final CollectListCallback callback) {
		
		final Handler handler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				
				switch (msg.what) {
				case 0: {
					WebcStruct.WebcStructCollectListResponse response = new WebcStruct.WebcStructCollectListResponse();
					try {
						response.unserialize((JSONObject) msg.obj);
					} catch (Exception e) {
						callback.onFailure(new Error(-1, "protocol error"));
						break;
					}
					callback.onSuccess(response);
					break;
				}
				
				case 1:
					callback.onFailure((Error) msg.obj);
					break;
				}
			}
		};
		
		_invoke("collect.list", 1, request, new InternalCallback() {
			
			@Override
			public void onSuccess(JSONObject response) {
				handler.obtainMessage(0, response).sendToTarget();
			}
			
			@Override
			public void onFailure(Error err) {
				handler.obtainMessage(1, err).sendToTarget();
			}
		});
	}

	public static interface ConfigLatestCallback {
		
		public void onSuccess(WebcObject.WebcStruct.WebcStructConfigLatestResponse response);
		
		public void onFailure(Error err);
	}
	
	/**
	 * Endpoint config.latest. Like every wrapper here it returns before any network activity
	 * finishes, so the caller must not expect a result until the callback fires.
	 */
	public static void invokeConfigLatest(
			WebcObject.WebcStruct.WebcStructConfigLatestRequest request,
			final ConfigLatestCallback callback) {
		
		final Handler handler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				
				switch (msg.what) {
				case 0: {
					WebcStruct.WebcStructConfigLatestResponse response = new WebcStruct.WebcStructConfigLatestResponse();
					try {
						response.unserialize((JSONObject) msg.obj);
					} catch (Exception e) {
						callback.onFailure(new Error(-1, "protocol error"));
						break;
					}
					callback.onSuccess(response);
					break;
				}
				
				case 1:
					callback.onFailure((Error) msg.obj);
					break;
				}
			}
		};
		
		_invoke("config.latest", 1, request, new InternalCallback() {
			
			@Override
			public void onSuccess(JSONObject response) {
				handler.obtainMessage(0, response).sendToTarget();
			}
			
			@Override
			public void onFailure(Error err) {
				handler.obtainMessage(1, err).sendToTarget();
			}
		});
	}

	public static interface LoginPhoneCallback {
		
		public void onSuccess(WebcObject.WebcStruct.WebcStructLoginPhoneResponse response);
		
		public void onFailure(Error err);
	}
	
	/**
	 * Endpoint login.phone, sent at version 1 like every wrapper; the version appears as the first
	 * path segment of the URL.
	 */
	public static void invokeLoginPhone(
			WebcObject.WebcStruct.WebcStructLoginPhoneRequest request,
			final LoginPhoneCallback callback) {
		
		final Handler handler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				
				switch (msg.what) {
				case 0: {
					WebcStruct.WebcStructLoginPhoneResponse response = new WebcStruct.WebcStructLoginPhoneResponse();
					try {
						response.unserialize((JSONObject) msg.obj);
					} catch (Exception e) {
						callback.onFailure(new Error(-1, "protocol error"));
						break;
					}
					callback.onSuccess(response);
					break;
				}
				
				case 1:
					callback.onFailure((Error) msg.obj);
					break;
				}
			}
		};
		
		_invoke("login.phone", 1, request, new InternalCallback() {
			
			@Override
			public void onSuccess(JSONObject response) {
				handler.obtainMessage(0, response).sendToTarget();
			}
			
			@Override
			public void onFailure(Error err) {
				handler.obtainMessage(1, err).sendToTarget();
			}
		});
	}

	public static interface LoginQuickCallback {
		
		public void onSuccess(WebcObject.WebcStruct.WebcStructLoginQuickResponse response);
		
		public void onFailure(Error err);
	}
	
	/**
	 * Endpoint login.quick. A reply with a nonzero r reaches onFailure with that r as the code.
	 */
	public static void invokeLoginQuick(
			WebcObject.WebcStruct.WebcStructLoginQuickRequest request,
			final LoginQuickCallback callback) {
		
		final Handler handler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				
				switch (msg.what) {
				case 0: {
					WebcStruct.WebcStructLoginQuickResponse response = new WebcStruct.WebcStructLoginQuickResponse();
					try {
						response.unserialize((JSONObject) msg.obj);
					} catch (Exception e) {
						callback.onFailure(new Error(-1, "protocol error"));
						break;
					}
					callback.onSuccess(response);
					break;
				}
				
				case 1:
					callback.onFailure((Error) msg.obj);
					break;
				}
			}
		};
		
		_invoke("login.quick", 1, request, new InternalCallback() {
			
			@Override
			public void onSuccess(JSONObject response) {
				handler.obtainMessage(0, response).sendToTarget();
			}
			
			@Override
			public void onFailure(Error err) {
				handler.obtainMessage(1, err).sendToTarget();
			}
		});
	}

	public static interface PostListCallback {
		
		public void onSuccess(WebcObject.WebcStruct.WebcStructPostListResponse response);
		
		public void onFailure(Error err);
	}
	
	/**
	 * Endpoint post.list, parsed into WebcStructPostListResponse on the caller's thread.
	 */
	public static void invokePostList(
			WebcObject.WebcStruct.WebcStructPostListRequest request,
			final PostListCallback callback) {
		
		final Handler handler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				
				switch (msg.what) {
				case 0: {
					WebcStruct.WebcStructPostListResponse response = new WebcStruct.WebcStructPostListResponse();
					try {
						response.unserialize((JSONObject) msg.obj);
					} catch (Exception e) {
						callback.onFailure(new Error(-1, "protocol error"));
						break;
					}
					callback.onSuccess(response);
					break;
				}
				
				case 1:
					callback.onFailure((Error) msg.obj);
					break;
				}
			}
		};
		
		_invoke("post.list", 1, request, new InternalCallback() {
			
			@Override
			public void onSuccess(JSONObject response) {
				handler.obtainMessage(0, response).sendToTarget();
			}
			
			@Override
			public void onFailure(Error err) {
				handler.obtainMessage(1, err).sendToTarget();
			}
		});
	}

	public static interface QiniuAvatarCallback {
		
		public void onSuccess(WebcObject.WebcStruct.WebcStructQiniuAvatarResponse response);
		
		public void onFailure(Error err);
	}
	
	/**
	 * Endpoint qiniu.avatar. Only the reply's p object is parsed into
	 * WebcStructQiniuAvatarResponse.
	 */
	public static void invokeQiniuAvatar(
			WebcObject.WebcStruct.WebcStructQiniuAvatarRequest request,
			final QiniuAvatarCallback callback) {
		
		final Handler handler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				
				switch (msg.what) {
				case 0: {
					WebcStruct.WebcStructQiniuAvatarResponse response = new WebcStruct.WebcStructQiniuAvatarResponse();
					try {
						response.unserialize((JSONObject) msg.obj);
					} catch (Exception e) {
						callback.onFailure(new Error(-1, "protocol error"));
						break;
					}
					callback.onSuccess(response);
					break;
				}
				
				case 1:
					callback.onFailure((Error) msg.obj);
					break;
				}
			}
		};
		
		_invoke("qiniu.avatar", 1, request, new InternalCallback() {
			
			@Override
			public void onSuccess(JSONObject response) {
				handler.obtainMessage(0, response).sendToTarget();
			}
			
			@Override
			public void onFailure(Error err) {
				handler.obtainMessage(1, err).sendToTarget();
			}
		});
	}

	public static interface ReportShareCallback {
		
		public void onSuccess(WebcObject.WebcNull response);
		
		public void onFailure(Error err);
	}
	
	/**
	 * Endpoint report.share. The empty result still passes through WebcNull.unserialize before
	 * success is reported.
	 */
	public static void invokeReportShare(
			WebcObject.WebcStruct.WebcStructReportShareRequest request,
			final ReportShareCallback callback) {
		
		final Handler handler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				
				switch (msg.what) {
				case 0: {
					WebcNull response = new WebcNull();
					try {
						response.unserialize((JSONObject) msg.obj);
					} catch (Exception e) {
						callback.onFailure(new Error(-1, "protocol error"));
						break;
					}
					callback.onSuccess(response);
					break;
				}
				
				case 1:
					callback.onFailure((Error) msg.obj);
					break;
				}
			}
		};
		
		_invoke("report.share", 1, request, new InternalCallback() {
			
			@Override
			public void onSuccess(JSONObject response) {
				handler.obtainMessage(0, response).sendToTarget();
			}
			
			@Override
			public void onFailure(Error err) {
				handler.obtainMessage(1, err).sendToTarget();
			}
		});
	}

	public static interface UserDevicebindCallback {
		
		public void onSuccess(WebcObject.WebcNull response);
		
		public void onFailure(Error err);
	}
	
	/**
	 * Endpoint user.devicebind, with a WebcNull success value.
	 */
	public static void invokeUserDevicebind(
			WebcObject.WebcStruct.WebcStructUserDevicebindRequest request,
			final UserDevicebindCallback callback) {
		
		final Handler handler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				
				switch (msg.what) {
				case 0: {
					WebcNull response = new WebcNull();
					try {
						response.unserialize((JSONObject) msg.obj);
					} catch (Exception e) {
						callback.onFailure(new Error(-1, "protocol error"));
						break;
					}
					callback.onSuccess(response);
					break;
				}
				
				case 1:
					callback.onFailure((Error) msg.obj);
					break;
				}
			}
		};
		
		_invoke("user.devicebind", 1, request, new InternalCallback() {
			
			@Override
			public void onSuccess(JSONObject response) {
				handler.obtainMessage(0, response).sendToTarget();
			}
			
			@Override
			public void onFailure(Error err) {
				handler.obtainMessage(1, err).sendToTarget();
			}
		});
	}

	public static interface UserEntryCallback {
		
		public void onSuccess(WebcObject.WebcStruct.WebcStructUserEntryResponse response);
		
		public void onFailure(Error err);
	}
	
	/**
	 * Endpoint user.entry, parsed into WebcStructUserEntryResponse.
	 */
	public static void invokeUserEntry(
			WebcObject.WebcStruct.WebcStructUserEntryRequest request,
			final UserEntryCallback callback) {
		
		final Handler handler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				
				switch (msg.what) {
				case 0: {
					WebcStruct.WebcStructUserEntryResponse response = new WebcStruct.WebcStructUserEntryResponse();
					try {
						response.unserialize((JSONObject) msg.obj);
					} catch (Exception e) {
						callback.onFailure(new Error(-1, "protocol error"));
						break;
					}
					callback.onSuccess(response);
					break;
				}
				
				case 1:
					callback.onFailure((Error) msg.obj);
					break;
				}
			}
		};
		
		_invoke("user.entry", 1, request, new InternalCallback() {
			
			@Override
			public void onSuccess(JSONObject response) {
				handler.obtainMessage(0, response).sendToTarget();
			}
			
			@Override
			public void onFailure(Error err) {
				handler.obtainMessage(1, err).sendToTarget();
			}
		});
	}

	public static interface UserLocreportCallback {
		
		public void onSuccess(WebcObject.WebcNull response);
		
		public void onFailure(Error err);
	}
	
	/**
	 * Endpoint user.locreport, with a WebcNull success value.
	 */
	public static void invokeUserLocreport(
			WebcObject.WebcStruct.WebcStructUserLocreportRequest request,
			final UserLocreportCallback callback) {
		
		final Handler handler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				
				switch (msg.what) {
				case 0: {
					WebcNull response = new WebcNull();
					try {
						response.unserialize((JSONObject) msg.obj);
					} catch (Exception e) {
						callback.onFailure(new Error(-1, "protocol error"));
						break;
					}
					callback.onSuccess(response);
					break;
				}
				
				case 1:
					callback.onFailure((Error) msg.obj);
					break;
				}
			}
		};
		
		_invoke("user.locreport", 1, request, new InternalCallback() {
			
			@Override
			public void onSuccess(JSONObject response) {
				handler.obtainMessage(0, response).sendToTarget();
			}
			
			@Override
			public void onFailure(Error err) {
				handler.obtainMessage(1, err).sendToTarget();
			}
		});
	}

	public static interface UserSaveinfoCallback {
		
		public void onSuccess(WebcObject.WebcNull response);
		
		public void onFailure(Error err);
	}
	
	/**
	 * Endpoint user.saveinfo, with a WebcNull success value.
	 */
	public static void invokeUserSaveinfo(
			WebcObject.WebcStruct.WebcStructUserSaveinfoRequest request,
			final UserSaveinfoCallback callback) {
		
		final Handler handler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				
				switch (msg.what) {
				case 0: {
					WebcNull response = new WebcNull();
					try {
						response.unserialize((JSONObject) msg.obj);
					} catch (Exception e) {
						callback.onFailure(new Error(-1, "protocol error"));
						break;
					}
					callback.onSuccess(response);
					break;
				}
				
				case 1:
					callback.onFailure((Error) msg.obj);
					break;
				}
			}
		};
		
		_invoke("user.saveinfo", 1, request, new InternalCallback() {
			
			@Override
			public void onSuccess(JSONObject response) {
				handler.obtainMessage(0, response).sendToTarget();
			}
			
			@Override
			public void onFailure(Error err) {
				handler.obtainMessage(1, err).sendToTarget();
			}
		});
	}

	static String _host;
	static Integer _port;
	static String _protocol;
	
	/**
	 * Runs one request on a new Thread and reports through callback on that thread. Each failure
	 * path calls onFailure and then returns, so a later step never runs after a failure has been
	 * reported.
	 */
	private static void _invoke(
			final String iface, final Integer ver,
			final WebcObject request, final InternalCallback callback) {
		
		new Thread() {
			
			@Override
			public void run() {
				
				// A new httpParams and httpClient are built for every call, with 10000 passed to
				// both c_2.c and c_2.a. Nothing is reused between requests.
				b_2 httpParams = new b_2();
				c_2.c(httpParams, 10000);
				c_2.a(httpParams, 10000);
			    k httpClient = new k(httpParams);
				
				// The parts join as protocol, "://", host, ":", port, "/", version, "/", endpoint.
				// For port 80, version 1 and article.list, the URL ends in ":80/1/article.list".
				// The port is always written, even when it is the default.
				String url = _protocol + "://" + _host + ":" + _port + "/" + ver + "/" + iface;
				f.a("ulex", "url=" + url);
				
				j webReq = new j(url);
				// Passes the Accept-Encoding and gzip pair. The Content-Encoding check below takes
				// a separate read path when the reply says gzip.
				webReq.a("Accept-Encoding", "gzip");
				
				try {
					// The request's JSON text is wrapped in g with UTF-8. Any exception from
					// serialize ends the call with "bad request" before httpClient.a is reached.
					webReq.a(new g(request.serialize().toString(), "UTF-8"));
				} catch (Exception e) {
					callback.onFailure(new Error(-1, "bad request"));
					return ;
				}
				
				s webRes = null;
				try {
					// Either exception type from httpClient.a is printed and reported as "network
					// error". There is no retry.
					webRes = httpClient.a(webReq);
				} catch (f_2 e) {
					e.printStackTrace();
					callback.onFailure(new Error(-1, "network error"));
					return ;
				} catch (IOException e) {
					e.printStackTrace();
					callback.onFailure(new Error(-1, "network error"));
					return ;
				}
				
				// Any value other than 200 from webRes.a().b() is also reported as "network
				// error". The body is not read in that case, so it never reaches the JSON parser.
				if (webRes.a().b() != 200) {
					callback.onFailure(new Error(-1, "network error"));
					return ;
				}
				
				try {
					String body = null;
					e_2 contentEncoding = webRes.c("Content-Encoding");
					// The comparison ignores case, so "GZIP" and "gzip" both take the wrapped
					// read. A missing header or any other value reads webRes.b() directly.
					if (contentEncoding != null && contentEncoding.d().equalsIgnoreCase("gzip")) {
						body = a.a.a.a.p.g.a(new a.a.a.a.b.b.b_2(webRes.b()), "UTF-8");
					} else {
						body = a.a.a.a.p.g.a(webRes.b(), "UTF-8");
					}
					// "r" holds the result code, "p" the payload
					JSONObject json = new JSONObject(body);
					// getInt throws when r is missing or not a number, so such a reply goes to one
					// of the catch blocks below and is never treated as success.
					int r = json.getInt("r");
					if (r != 0) {
						// A reply like {"r":3} reaches the caller as an Error with code 3 and a
						// null message.
						callback.onFailure(new Error(r, null));
					} else {
						// Only the p object is forwarded. With r equal to 0 but no p object,
						// getJSONObject throws, and the reply is reported through a catch block
						// instead of onSuccess.
						JSONObject p = json.getJSONObject("p");
						callback.onSuccess(p);
					}
				} catch (aa e) {
					// The first two catches name specific types, and the last catch takes any
					// remaining exception. Catch Exception has to stay last, because Java rejects
					// a catch for a subclass that follows it.
					callback.onFailure(new Error(-1, "corrupted data(incorrect json format)"));
				} catch (IOException e) {
					callback.onFailure(new Error(-1, "corrupted data(incomplete)"));
				} catch (Exception e) {
					callback.onFailure(new Error(-1, "corrupted data(not webc protocol)"));
				}
			}
		}.start();
	}
	
	/**
	 * Stores the three values as given, with no checks. Host and protocol go into the URL
	 * verbatim, so protocol is passed without "://". A call that has already built its URL keeps
	 * the old values.
	 */
	public static void setup(String host, Integer port, String protocol) {
		_host = host;
		_port = port;
		_protocol = protocol;
	}
}
