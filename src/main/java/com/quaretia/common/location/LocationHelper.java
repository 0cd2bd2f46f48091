/*
 * Shares one Baidu LocationClient among any number of callbacks. Adding a callback applies the
 * options and starts locating, and LocationReceiver passes each result, with its latitude and
 * longitude, to every callback. Removing the last callback stops the client. release clears the
 * callbacks, stops the client and drops the shared instance, so the next getInstance call builds a
 * new one.
 */
package com.quaretia.common.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;

/**
 * 类 名：com.quaretia.common.location.LocationHelper.java<br>
 * 功 能：百度定位帮助类<br>
 */
public class LocationHelper {

	public  interface LocationCallback
	{
		void onReceiveLocation(BDLocation location,double latitude,double longitude);
	}
	
	private static LocationHelper instance = null;
	
	private LocationClient locationClient;
	private GeofenceClient geofenceClient;
	
	private LocationReceiver receiver;
	
	private LocationClientOption.LocationMode locationMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String coordType = "gcj02";
	private LocationCallback callback;
	private List<LocationCallback> callbacks = null;
	
	private LocationHelper(Context context)
	{
		callbacks = new ArrayList<LocationHelper.LocationCallback>();
		initClients(context);
	}
	
	private void initClients(Context context)
	{
		locationClient = new LocationClient(context);
		receiver = new LocationReceiver();
		locationClient.registerLocationListener( receiver );
		geofenceClient = new GeofenceClient(context);
	}
	
	private void applyOption()
	{
		LocationClientOption  option = new LocationClientOption();
		option.setLocationMode(locationMode);
		option.setCoorType(coordType);
		// Requests a fix every 30000 ms, that is every 30 s, with address data.
		option.setScanSpan(30000);
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
	}

	public void startLocation()
	{
		// The options are set again on every start, so each addCallback call reapplies them.
		applyOption();
		if( locationClient != null )
			locationClient.start();
	}
	
	public void stopLocation()
	{
		if( locationClient != null  )
		    locationClient.stop();
	}
	
	public static LocationHelper getInstance(Context context)
	{
		if( instance == null )
		{
			instance = new LocationHelper(context);
		}
		
		return instance;
	}
	
	public void addCallback(LocationCallback callback)
	{
		this.callback = callback;
		// Null or duplicate callbacks are not added, yet startLocation still runs.
		if( callbacks != null && callback != null && !callbacks.contains(callback) )
		{
			callbacks.add(callback);
		}
		startLocation();
	}

	public void removeCallback(LocationCallback callback)
	{
		if( callbacks != null && callback != null )
		{
			if( callbacks.contains(callback) )
			{
				callbacks.remove(callback);
			}
		}

		// The client stops only once no callback remains, so removing one callback among several
		// leaves locating on.
		if( callbacks == null || callbacks.isEmpty() )
			stopLocation();
	}
	
	
	public void release()
	{
		
		if( instance != null )
		{
			if( callbacks != null )
				callbacks.clear();
			
			stopLocation();
			locationClient = null;
            instance = null;
		}
	}
    
    public class LocationReceiver implements BDLocationListener
    {
    	@Override
    	public void onReceiveLocation(BDLocation location) {
			if( callbacks != null && callbacks.size()>0)
			{
				// Iterating over a copy lets a callback call removeCallback or addCallback during
				// delivery without a ConcurrentModificationException.
				for( LocationCallback callback : new ArrayList<LocationCallback>(callbacks) )
				{
					callback.onReceiveLocation(location,location.getLatitude(),location.getLongitude());
				}
			}
		}
    }

}
