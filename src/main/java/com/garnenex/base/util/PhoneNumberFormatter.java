/*
 * Formats phone numbers with the platform formatter for the default locale's country, and for US
 * numbers moves the leading area code into parentheses. It also offers a digits-only cleanup.
 */
package com.garnenex.base.util;

import android.telephony.PhoneNumberUtils;

import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.StringUtils;

import java.util.Locale;

public final class PhoneNumberFormatter implements StringFormatter
{
	private String formatLocally(String phoneNumber, Locale locale)
	{
		if (StringUtils.isEmpty(phoneNumber))
		{
			return "";
		}

		String country = locale.getCountry();
		Maybe<String> formatted = Maybe.just(PhoneNumberUtils.formatNumber(phoneNumber, country));
		if (formatted.hasValue())
		{
			return formatUsNumber(formatted.getValue(), country);
		}

		// Returned unchanged when Maybe reports no formatted value.
		return phoneNumber;
	}

	private static String formatUsNumber(String value, String country)
	{
		String formattedValue;
		if (Locale.US.getCountry().equals(country))
		{
			// The default for the US just uses dashes for the area code instead of parenthesis
			String twoDigitsSlashSpace = "\\d\\s\\d{3}-\\d{3}-\\d{4}"; // e.g. 1 555-555-0100
			if (value.matches(twoDigitsSlashSpace))
			{
				// For "1 555-555-0100", characters 2 to 4 give "555", and replacing the first "
				// 555-" yields "1 (555) 555-0100".
				String areaCode = value.substring(2, 5);
				String areaCodeWithDelimiters = " (" + areaCode + ") ";
				formattedValue = value.replaceFirst("\\s\\d{3}-", areaCodeWithDelimiters);
			}
			else
			{
				formattedValue = value;
			}
		}
		else
		{
			formattedValue = value;
		}
		return formattedValue;
	}

	public static String digitsOnly(String phoneNumber)
	{
		if (StringUtils.notEmpty(phoneNumber))
		{
			phoneNumber = phoneNumber.trim();
			String digitsOnly = "[^0-9]";
			// Strips every non-digit character, so " +1 (555) 555-0100" becomes "15555550100".
			phoneNumber = phoneNumber.replaceAll(digitsOnly, "");
		}
		else
		{
			// Input that StringUtils treats as empty yields an empty string rather than being
			// passed through.
			phoneNumber = "";
		}
		return phoneNumber;
	}

	@Override
	public String format(String phoneNumber)
	{
		return formatLocally(phoneNumber, Locale.getDefault());
	}
}
