/*
 * Constants for PSN sign-in: error messages, configuration keys, request and response parameter
 * names, the production and development account hosts, and the token, authorize and sign-out
 * paths.
 */
package com.dalmeto.sdk.login.ps.util;

public interface Constants {
	String ERROR_MSG_CONFIG_EMPTY = "PSN clientID is empty";
	String ERROR_MSG_CANCEL = "cancel";

	String KEY_PSN_CLIENT_ID = "PSN_CLIENT_ID";
	String KEY_PSN_CLIENT_SECRET = "PSN_CLIENT_SECRET";

	/**
	 * Distinct from KEY_CLIENT_ID below: "clientid" and "client_id" are different parameter names.
	 */
	String KEY_CLIENTID = "clientid";
	String KEY_CHANNEL_TYPE = "channel_type";
	String KEY_AUTH_TOKEN = "auth_token";
	String KEY_SCOPE = "scope";
	String KEY_CLIENT_ID = "client_id";
	String KEY_RESPONSE_TYPE = "response_type";
	String KEY_SERVICE_ENTITY = "service_entity";
	String KEY_REDIRECT_URI = "redirect_uri";
	String KEY_CODE = "code";

	String KEY_QUERY_SUCCESS = "success";
	String KEY_QUERY_ERROR = "error";
	String KEY_QUERY_ERROR_DESCRIPTION = "error_description";
	String KEY_QUERY_ERROR_CODE = "error_code";
	String KEY_QUERY_ID_TOKEN = "id_token";

	/**
	 * The domains have no trailing slash and the paths below have no leading one, so combining
	 * them needs a "/" between them.
	 */
	String PRODUCTION_DOMAIN = "https://ca.account.sony.com";
	String DEVELOPMENT_DOMAIN = "https://ca.sp-int.account.sony.com";

	String OAUTH_TOKEN_PATH = "api/authz/v3/oauth/token";
	String AUTHORIZE_PATH = "api/authz/v3/oauth/authorize";

	String SIGN_OUT_PATH = "api/authn/v3/signOut";
}
