/*
 * Declares the tips API operations plus a small exception hierarchy. NoTipException and
 * RateTipException extend the nested Exception, so callers can catch that one type for either
 * failure.
 */
package com.garnenex.tips.api;

import com.garnenex.tips.data.model.DeviceTip;
import com.garnenex.tips.data.model.TipRating;

import java.util.List;

public interface TipApiClientProvider {
	/**
	 * Within this interface the simple name Exception resolves to the nested class below, not
	 * java.lang.Exception.
	 */
	public DeviceTip getNextTip()
			throws Exception;
			
	public List<DeviceTip> getTipsByCategory( String category, int page );
	
	public List<DeviceTip> getTipsByRating( TipRating rating, int page );
	
	public DeviceTip rateTip( TipRating rating, long id )
			throws Exception;
			
	/**
	 * Checked, since it extends java.lang.Exception; its three constructors mirror those of the
	 * base class.
	 */
	public static class Exception extends java.lang.Exception {
		public Exception( String detailMessage )
		{
			super( detailMessage );
		}
		
		public Exception( String detailMessage, Throwable cause )
		{
			super( detailMessage, cause );
		}
		
		public Exception( Throwable cause )
		{
			super( cause );
		}
	}
	
	/**
	 * Exception indicating failure to get a tip
	 */
	public static class NoTipException extends Exception {
		public NoTipException()
		{
			super( "Failed to get a new tip" );
		}
		
		public NoTipException( Throwable cause )
		{
			super( cause );
		}
	}
	
	/**
	 * Exception indicating failure to rate a tip
	 */
	public static class RateTipException extends Exception {
		public RateTipException()
		{
			super( "Rating tip call succeeded, but returned error" );
		}
		
		public RateTipException( Throwable cause )
		{
			super( cause );
		}
	}
}
