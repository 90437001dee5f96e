/*
 * Binder endpoint that answers the monitor interface's random-value call from the Random held by
 * its DaemonService.
 */
package com.valneria.apm.daemon;

class DaemonBinder extends IMonitorService.Stub {
    
    DaemonService service;
    
    @Override
    public int getRandomValue() {
	return service.random.nextInt();
    }

    @Override
    public void reportMetrics(int metricsType, long seconds, boolean isFore,
	    float latency, double averageFps, String activityName) {
	
    }

}
