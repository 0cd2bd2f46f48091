/*
 * Wraps the platform LocationManager in one shared instance that seeks a single fix. Creating it
 * picks the best enabled provider for fine accuracy at low power and seeds the coordinates from
 * that provider's last known location. It then requests updates to the GPS listener and schedules
 * a task that removes both listeners after 8000 ms. Because the listeners stop updates after their
 * first fix, listening ends at whichever comes first, that fix or the timeout.
 */
package com.quaretia.common.location;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.text.TextUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 类 名：com.quaretia.common.location.SystemLocator.java<br>
 * 功 能：系统定位者<br>
 */
public class SystemLocator {
	
	LocationManager locationManager = null;

	private Context context;
	private Timer timeoutTimer;
	private TimerTask timeoutTask;


	private String latitude;

	private String longitude;

	private String provider;

	private long timeoutMillis = 8000L;

	private static SystemLocator instance = null;
	
	/**
	 * Field initializers run before the constructor body, so both listeners exist by the time
	 * initLocationManager requests updates.
	 */
	private LocationListener gpsListener = new GpsLocationListener(this);
	LocationListener networkListener = new NetworkLocationListener(this);


	private SystemLocator(Context context)
	{
		this.context = context;
		initLocationManager(this.context);
		scheduleTimeout();
	}
	
	private void initLocationManager(Context context)
	{
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(false);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		provider = locationManager.getBestProvider(criteria, true);

		// getBestProvider returns null when no enabled provider qualifies, and GPS_PROVIDER is
		// then used as the fallback, both here and in requestUpdates.
		Location location = locationManager.getLastKnownLocation(provider != null ? provider : LocationManager.GPS_PROVIDER);
		updateCoordinates(location);
		requestUpdates(gpsListener);
	}

	// 超时后停止定位更新
    private final void scheduleTimeout()
    {
    	timeoutTimer = new Timer();
		timeoutTask = new LocationTimeoutTask(this);
		this.timeoutTimer.schedule(timeoutTask, this.timeoutMillis);
    }
	

    /**
     * A null location leaves the previous coordinates as they are; values are kept as decimal
     * text.
     */
    void updateCoordinates(Location location)
    {
    	if( location != null )
    	{
    		latitude = String.valueOf(location.getLatitude());
    		longitude = String.valueOf(location.getLongitude());
    	}
    }
    
	public static SystemLocator getInstance(Context context)
	{
		if( instance == null )
		{
			synchronized (SystemLocator.class) {
				if( instance == null )
				{
					instance = new SystemLocator(context);
				}
			}
		}
		return instance;
	}
	
	public boolean hasLocation()
	{
		// True when a provider was found at creation, which says nothing about whether a fix has
		// arrived.
		return !TextUtils.isEmpty(provider);
	}
	
	public void requestUpdates(LocationListener locationListener)
	{
		// Updates come at most every 2000 ms and only after a move of 10 m.
		this.locationManager.requestLocationUpdates(provider != null ? provider : LocationManager.GPS_PROVIDER, 2000L, 10.0F, locationListener);
	}
	
	public void stopUpdates()
	{
		this.locationManager.removeUpdates(gpsListener);
		this.locationManager.removeUpdates(networkListener);
	}
	
	public void release()
	{
		if( instance != null)
		{
			context = null;
			// stopUpdates runs before locationManager is nulled because it calls through it.
			stopUpdates();
			locationManager = null;
			
			if(timeoutTimer != null)
			{
				timeoutTimer.cancel();
				timeoutTimer = null;
			}
			
			instance = null;
		}
	}
}
