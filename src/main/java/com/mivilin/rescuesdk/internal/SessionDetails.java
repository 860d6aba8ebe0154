/*
 * Session configuration returned by the server, read by Gson through the serialized names and also
 * Java-Serializable. Besides the server fields it holds a locally attached SessionConfigFactory,
 * which getConfig requires to be present. Equality and hashing cover every field, including that
 * attached config.
 */
package com.mivilin.rescuesdk.internal;

import com.google.common.base.Objects;
import com.google.gson.annotations.SerializedName;
import com.mivilin.rescuesdk.api.session.config.SessionConfig;

import java.io.Serializable;
import java.util.List;

public class SessionDetails implements Serializable {



	/**
	 * While this id is unchanged, stored Java-serialized instances stay readable.
	 */
	private static final long serialVersionUID = -2760682830588441570L;
	@SerializedName("Nick")
    String nick;
    @SerializedName("Title")
    String title;
    @SerializedName("SurveyUrl")
    String surveyUrl;
	@SerializedName("IsTrial")
	boolean isTrial;
	@SerializedName("TermsOfServiceUrl")
	String termsOfServiceUrl;
	@SerializedName("EulaDeclineUrl")
	String eulaDeclineUrl;
	@SerializedName("DisplayTermsOfService")
	TermsDisplayMode displayTermsOfService = TermsDisplayMode.NEVER;
	@SerializedName("CompanyId")
	String companyId;
	@SerializedName("SessionId")
	String sessionId;
	@SerializedName("LmiEulaDisabled")
	boolean lmiEulaDisabled;
	@SerializedName("CustomAppTitle")
	String customAppTitle;
	@SerializedName("CustomSurveyUrl")
	String customSurveyUrl;
	@SerializedName("WebsocketUrl")
	String websocketUrl;
	/**
	 * Null when the response leaves this field out.
	 */
	@SerializedName("ResolvedGatewayList")
	List<Gateway> gatewayList;
	@SerializedName("SamsungElmKey")
	String samsungElmKey;

	/**
	 * This field has no serialized name, so Gson maps it by the name "config"; it is normally
	 * attached through setConfig.
	 */
	SessionConfigFactory config;

	public SessionDetails(String sessionId) {
		this.sessionId = sessionId;
	}

	public SessionConfigFactory getConfig() {
		if (config == null) {
			// Fails fast with a message naming SessionConfig and SessionDetails.
			throw new UnsupportedOperationException(String.format("You must set an instance of %s in order to use this %s instance", SessionConfig.class.getSimpleName(), SessionDetails.class.getSimpleName()));
		}
		return config;
	}

	public SessionDetails setConfig(SessionConfigFactory config) {
		this.config = config;
		// Returns this, so the call can be chained after construction or deserialization.
		return this;
	}

	public String getNick() {
        return nick;
    }

    public String getTitle() {
        return title;
    }

    public String getSurveyUrl() {
        return surveyUrl;
    }

    public boolean isTrial() {
        return isTrial;
    }

    public String getCustomSurveyUrl() {
        return customSurveyUrl;
    }

    public String getCustomAppTitle() {
        return customAppTitle;
    }

	public String getSessionId() {
		return sessionId;
	}

	public TermsDisplayMode getDisplayTermsOfService() {
		return displayTermsOfService;
	}

	public String getTermsOfServiceUrl() {
		return termsOfServiceUrl;
	}

	public boolean isLmiEulaDisabled() {
		return lmiEulaDisabled;
	}

	public String getEulaDeclineUrl() {
		return eulaDeclineUrl;
	}

	public String getCompanyId() {
		return companyId;
	}

	public String getConfigString() {
		// setConfig must have been called first, because config is read directly here.
		return config.getConfigString();
	}

	public List<Gateway> getGatewayList() {
		return gatewayList;
	}

	public boolean hasSessionId() {
		// Both null and "" count as missing; new SessionDetails("") returns false.
		return sessionId != null && sessionId.length() > 0;
	}

	public String getWebsocketUrl() {
		return websocketUrl;
	}

	public String getSamsungElmKey() {
		return samsungElmKey;
	}

	@Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SessionDetails)) return false;

        SessionDetails that = (SessionDetails) o;

        // Every field takes part, including the local config; gatewayList is compared element by
        // element in order.
        return isTrial == that.isTrial && Objects.equal(config, that.config) && Objects.equal(sessionId, that.sessionId) && Objects.equal(nick, that.nick) && Objects.equal(title, that.title) && Objects.equal(surveyUrl, that.surveyUrl) && displayTermsOfService == that.displayTermsOfService && Objects.equal(termsOfServiceUrl, that.termsOfServiceUrl) && Objects.equal(eulaDeclineUrl, that.eulaDeclineUrl) && Objects.equal(companyId, that.companyId) && lmiEulaDisabled == that.lmiEulaDisabled && Objects.equal(customAppTitle, that.customAppTitle) && Objects.equal(customSurveyUrl, that.customSurveyUrl) && Objects.equal(gatewayList, that.gatewayList) && Objects.equal(websocketUrl, that.websocketUrl) && Objects.equal(samsungElmKey, that.samsungElmKey);
    }

    @Override
    public int hashCode() {
        // A standard fold with multiplier 31, starting from config; its order differs from equals
        // but it covers the same fields, so equal objects hash equally.
        int result = config != null ? config.hashCode() : 0;
        result = 31 * result + (sessionId != null ? sessionId.hashCode() : 0);
        result = 31 * result + (nick != null ? nick.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (surveyUrl != null ? surveyUrl.hashCode() : 0);
        result = 31 * result + (isTrial ? 1 : 0);
        result = 31 * result + (displayTermsOfService != null ? displayTermsOfService.hashCode() : 0);
        result = 31 * result + (termsOfServiceUrl != null ? termsOfServiceUrl.hashCode() : 0);
        result = 31 * result + (eulaDeclineUrl != null ? eulaDeclineUrl.hashCode() : 0);
        result = 31 * result + (companyId != null ? companyId.hashCode() : 0);
        result = 31 * result + (lmiEulaDisabled ? 1 : 0);
        result = 31 * result + (customAppTitle != null ? customAppTitle.hashCode() : 0);
        result = 31 * result + (customSurveyUrl != null ? customSurveyUrl.hashCode() : 0);
        result = 31 * result + (websocketUrl != null ? websocketUrl.hashCode() : 0);
        result = 31 * result + (gatewayList != null ? gatewayList.hashCode() : 0);
        result = 31 * result + (samsungElmKey != null ? samsungElmKey.hashCode() : 0);
        return result;
    }
}
