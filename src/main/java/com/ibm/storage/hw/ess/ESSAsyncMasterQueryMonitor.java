package com.ibm.storage.hw.ess;

import com.ibm.storage.hw.ConcurentRefreshCache;
import com.ibm.storage.hw.DeviceServerMapping;
import com.ibm.storage.hw.common.ess.SessionFlags;
import com.ibm.storage.hw.ess.xdc.AsyncMasterQueryLocal;
import com.ibm.storage.hw.ess.xdc.AsyncMasterQueryLocalHome;
import com.ibm.storage.hw.log.Trace;
import com.ibm.storage.hw.results.ess.QueryAsyncMasterStatusResult;
import com.ibm.storage.hw.results.ess.QueryAsyncPPRCStatusResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
* The monitor for async master queries.  This class periodically refreshes
* the status of the monitored master queries.
*/
final class ESSAsyncMasterQueryMonitor extends Thread
{
   //These are the values used to get the settings to use when refreshing the status of master queries
   private static final String ASYNC_MASTER_QUERY_TIMER_KEY = "ESS_ASYNC_MASTER_QUERY_TIMER_SECS";
   /**
    * The interval must lie in [20, 3600] seconds. Out-of-range values are not clamped but replaced
    * by this default, so a setting of 10 gives 60, not 20.
    */
   private static final int DEFAULT_MASTER_QUERY_TIMER_SECS = 60;
   private static final int MINIMUM_MASTER_QUERY_TIMER_SECS = 20;
   private static final int MAXIMUM_MASTER_QUERY_TIMER_SECS = 3600;

   //The name of the pointer to the database
   private static final String ASYNC_MONITOR_LOCAL_HOME = "local:ejb/ejb/com/ibm/storage/hw/ess/xdc/AsyncMasterQueryLocalHome";

   //The database pointer
   private AsyncMasterQueryLocal asyncMonitor;

   //The list of monitor threads
   private Map masterQueryMap;

   //The variables that manage the monitor
   private ESSHardwareLayer essHWLayer;
   private int masterQueryTimer;
   private ConcurentRefreshCache mainRefreshCache;
   private boolean mainThreadRunning;
   /**
    * Masters waiting for run() to create and start their monitor threads. It is filled from the
    * database at startup and by startAsyncMasterQuery, and emptied by stopThread.
    */
   private List asyncMasterAddList;

   /**
    * The thread is not started here. The map and list are synchronized wrappers because caller
    * threads and this thread both use them.
    */
   public ESSAsyncMasterQueryMonitor(ESSHardwareLayer essHWLayer)
   {
      asyncMonitor = null;

      masterQueryTimer = DEFAULT_MASTER_QUERY_TIMER_SECS;

      this.essHWLayer = essHWLayer;

      masterQueryMap = Collections.synchronizedMap(new HashMap(16));
      mainThreadRunning = false;
      asyncMasterAddList = Collections.synchronizedList(new ArrayList(16));

      // run() waits on this cache when it has nothing to start, and startAsyncMasterQuery notifies
      // it after queueing a master.
      mainRefreshCache = new ConcurentRefreshCache();
      mainRefreshCache.turnCacheNotifyOn();
   }

   /**
    * The bean is looked up once and kept. On a naming or create failure the field stays null, so
    * the next call retries and this call returns null. Every caller checks for null and then skips
    * only its database step.
    */
   private AsyncMasterQueryLocal getAsyncMasterQuery()
   {
      if(asyncMonitor == null)
      {
         try
         {
            //Get the initial context
            Context jndiContext = new InitialContext();

            //Get the local reference
            AsyncMasterQueryLocalHome asyncMonitorHome = (AsyncMasterQueryLocalHome)jndiContext.lookup(ASYNC_MONITOR_LOCAL_HOME);

            //Create the bean
            asyncMonitor = asyncMonitorHome.create();
         }
         catch(NamingException ex)
         {
            Trace.trace(2048L, this, "getAsyncMasterQuery()",
                        "Exception getting AsyncMasterQueryLocalHome: " + ex.toString());
            Trace.exception(this, "getAsyncMasterQuery()", ex);

            //We were not able to get the home interface.  Return a null result
            return null;
         }
         catch(CreateException ex)
         {
            Trace.trace(2048L, this, "getAsyncMasterQuery()",
                        "Exception creating AsyncMasterQueryLocal bean: " + ex.toString());
            Trace.exception(this, "getAsyncMasterQuery()", ex);

            //We were not able to create the bean.  Return a null result
            return null;
         }
      }

      return( asyncMonitor );
   }
//end getAsyncMasterQuery

   public synchronized void stopThread()
   {
      // Clearing the flag and the queued list under this lock stops run() from starting any
      // further queued masters, and the notify wakes run() if it is waiting for work.
      mainThreadRunning = false;
      asyncMasterAddList.clear();
      mainRefreshCache.callNotify();

      //Terminate all the master queries that are being monitored.
      synchronized(masterQueryMap)
      {
         for(Iterator theIterator = masterQueryMap.values().iterator(); theIterator.hasNext();)
         {
            //Get the async master query
            AsyncMasterQueryMonitor queryMonitor = (AsyncMasterQueryMonitor)theIterator.next();

            //Terminate it
            queryMonitor.terminateQuery();
         }
//end for
      }
//end synchronized

      Trace.trace(8192L, this, "stopThread()",
                  "ESSAsyncMasterQueryMonitor has been shutdown");
   }
//end stopThread

   public void run()
   {
      // At startup, masters stored as running in the database are queued rather than started here,
      // so every monitor is created by the loop below. An unavailable bean means none are
      // restored.
      AsyncMasterQueryLocal asyncMasterDB = getAsyncMasterQuery();
      if(asyncMasterDB != null)
      {
         //Get the ids for all the running queries so we know what is going on
         QueryAsyncMasterStatusResult[] queryInformation = asyncMasterDB.getAllMasterQueriesWithIsRunning(true);

         //Now that we have the information back from the database, put them in the list of masters to be started.
         int queryArrLen = queryInformation.length;
         for(int i = 0; i < queryArrLen; i++)
         {
            asyncMasterAddList.add(queryInformation[i]);
         }
//end for

         Trace.trace(2048L, this, "run()",
                     "There were " + queryArrLen + " master queries that were started up for monitoring");
      }
      else
      {
         //The asynchronous master query interface was null, so we should log a message
         Trace.trace(2048L, this, "run()",
                     "The AsyncMasterQueryLocal interface was null, so no existing master queries are able to start up");
      }
//end if

      mainThreadRunning = true;
      // Each pass drains the add list, then waits until startAsyncMasterQuery notifies that more
      // work is queued.
      while(mainThreadRunning)
      {
         //Take all the items off the add list and start them
         while(asyncMasterAddList.size() > 0 && mainThreadRunning)
         {
            QueryAsyncMasterStatusResult queryInformation = null;

            //Get the add list and remove the first element within a synchronized block so as to avoid race conditions
            synchronized(this)
            {
               // The size is checked again under the lock. stopThread clears the list under the
               // same lock, so remove(0) is never called on a list emptied since the outer check.
               if(asyncMasterAddList.size() == 0)
               {
                  continue;
               }
//end if

               queryInformation = (QueryAsyncMasterStatusResult)asyncMasterAddList.remove(0);
            }
//end synchronized

            //Start a new query with this tag
            AsyncMasterQueryMonitor queryMonitor = new AsyncMasterQueryMonitor(this, queryInformation);

            //Put the tag information in the map so that it can be found using the tag later
            masterQueryMap.put(buildHashtableKey(queryInformation.getSessionNumber(),
                                                 queryInformation.getMasterEssName(), queryInformation.getMasterLss(),
                                                 queryInformation.getMasterSsid()), queryMonitor);

            //Start up the monitor
            queryMonitor.start();
         }
//end while

         if(mainThreadRunning)
         {
            //We are now going to wait until we are activated.
            mainRefreshCache.callWait();
         }
//end if
      }
//end while
   }
//end run

   public synchronized void startAsyncMasterQuery(int sessionNumber, String essName, int lssNumber, int ssid)
   {
      //Now browse through the monitor classes and look for that monitor to see if it exists.
      //If so, resume it.
      AsyncMasterQueryMonitor masterQuery = getMasterQueryMonitor(sessionNumber, essName, lssNumber, ssid);

      //A null monitor implies that this query needs to be started.  Else, this
      //master query needs to be resumed.
      if(masterQuery == null)
      {
         //We need to create a new query because we were not able to find one
         QueryAsyncMasterStatusResult queryInformation = new QueryAsyncMasterStatusResult(sessionNumber, essName, lssNumber, ssid);

         //Add it into the list of masters that need to be started up
         asyncMasterAddList.add(queryInformation);

         //Tell the main thread to wake up because something needs to be started
         mainRefreshCache.callNotify();

         // The master is queued and the thread notified before the database write. If the bean is
         // unavailable, the monitor still runs in memory, but it is not in the database and so is
         // not restored at the next startup.
         AsyncMasterQueryLocal asyncMasterDB = getAsyncMasterQuery();
         if(asyncMasterDB == null)
         {
            //The asynchronous master query interface was null, so we should log a message and return
            Trace.trace(2048L, this, "startAsyncMasterQuery()",
                        "The AsyncMasterQueryLocal interface was null, so the master query was unable to be added to the DB: " +
                        buildHashtableKey(sessionNumber, essName, lssNumber, ssid));
            return;
         }
//end if

         //Now add the information into the database
         asyncMasterDB.addAsyncMonitor(sessionNumber, essName, lssNumber, ssid);
      }
      else
      {
         //Resume the existing monitor
         masterQuery.resumeQuery();
      }
//end if
   }
//end startAsyncMasterQuery

   public void pauseAsyncMasterQuery(int sessionNumber, String essName, int lssNumber, int ssid)
   {
      //Now browse through the monitor classes and look for that monitor to see if it exists.
      //If so, pause it.
      AsyncMasterQueryMonitor masterQuery = getMasterQueryMonitor(sessionNumber, essName, lssNumber, ssid);

      //If the master query is not currently being monitored, just return
      if(masterQuery == null)
      {
         // An unmonitored master is neither paused nor updated in the database.
         return;
      }
//end if

      masterQuery.pauseQuery();

      // The in-memory pause has already taken effect, so a missing bean leaves only the stored
      // running flag unchanged.
      AsyncMasterQueryLocal asyncMasterDB = getAsyncMasterQuery();
      if(asyncMasterDB == null)
      {
         //The asynchronous master query interface was null, so we should log a message and return
         Trace.trace(2048L, this, "pauseAsyncMasterQuery()",
                     "The AsyncMasterQueryLocal interface was null, so the status of the master query was unable to be set to the paused state: " +
                     buildHashtableKey(sessionNumber, essName, lssNumber, ssid));
         return;
      }
//end if

      //Now update the status in the database
      asyncMasterDB.updateAsyncMonitorStatus(sessionNumber, essName, lssNumber, ssid, false);
   }
//end pauseAsyncMasterQuery

   public void resumeAsyncMasterQuery(int sessionNumber, String essName, int lssNumber, int ssid)
   {
      //Now browse through the monitor classes and look for that monitor to see if it exists.
      //If so, resume it.
      AsyncMasterQueryMonitor masterQuery = getMasterQueryMonitor(sessionNumber, essName, lssNumber, ssid);

      //If the master query is not currently being monitored, just return
      if(masterQuery == null)
      {
         // An unmonitored master is not started here; only startAsyncMasterQuery creates monitors.
         return;
      }
//end if

      masterQuery.resumeQuery();

      AsyncMasterQueryLocal asyncMasterDB = getAsyncMasterQuery();
      if(asyncMasterDB == null)
      {
         //The asynchronous master query interface was null, so we should log a message and return
         Trace.trace(2048L, this, "resumeAsyncMasterQuery()",
                     "The AsyncMasterQueryLocal interface was null, so the status of the master query was unable to be set to the running state: " +
                     buildHashtableKey(sessionNumber, essName, lssNumber, ssid));
         return;
      }
//end if

      //Now update the status in the database
      asyncMasterDB.updateAsyncMonitorStatus(sessionNumber, essName, lssNumber, ssid, true);
   }
//end resumeAsyncMasterQuery

   public void terminateAsyncMasterQuery(int sessionNumber, String essName, int lssNumber, int ssid)
   {
      //Remove the monitor from the map.  If it existed, terminate it.
      AsyncMasterQueryMonitor masterQuery = (AsyncMasterQueryMonitor)masterQueryMap.remove(buildHashtableKey(sessionNumber,
                                                                                                             essName,
                                                                                                             lssNumber,
                                                                                                             ssid));

      //If the master query is not currently being monitored, just return
      if(masterQuery == null)
      {
         // The monitor is removed from the map before it is terminated, so no lookup can return a
         // monitor that is being shut down.
         return;
      }
//end if

      masterQuery.terminateQuery();

      AsyncMasterQueryLocal asyncMasterDB = getAsyncMasterQuery();
      if(asyncMasterDB == null)
      {
         //The asynchronous master query interface was null, so we should log a message and return
         Trace.trace(2048L, this, "terminateAsyncMasterQuery()",
                     "The AsyncMasterQueryLocal interface was null, so the master query was unable to be removed from the DB: " +
                     buildHashtableKey(sessionNumber, essName, lssNumber, ssid));
         return;
      }
//end if

      //Now remove the information from the database
      asyncMasterDB.removeAsyncMonitor(sessionNumber, essName, lssNumber);
   }
//end terminateAsyncMasterQuery

   public QueryAsyncMasterStatusResult queryAsyncMaster(SessionFlags flags, int sessionNumber,
                                                        String essName, int lssNumber, int ssid)
   {
      //Now browse through the monitor classes and look for that monitor to see if it exists.
      AsyncMasterQueryMonitor masterQuery = getMasterQueryMonitor(sessionNumber, essName, lssNumber, ssid);

      //First of all, if the timer thread is running for this master query, then return the result from the thread
      if(masterQuery != null && masterQuery.isMasterQueryRunning())
      {
         //We are able to get a valid timer, so we need to get a valid item from that thread only
         return( masterQuery.getQueryResult() );
      }
      else
      {
         //There is not a background master query thread running for this master so we need to just run this query
         //now, once.
         QueryAsyncMasterStatusResult theResult = new QueryAsyncMasterStatusResult(sessionNumber, essName, lssNumber, ssid);
         // With no active monitor, or a paused one, the hardware is queried on the caller's
         // thread, and the call blocks until the hardware answers.
         QueryAsyncPPRCStatusResult currentQueryResult = queryAsyncMasterOnHardware(flags, sessionNumber, essName, lssNumber, ssid);
         theResult.setCurrentResult(currentQueryResult);
         theResult.setMsgKey(currentQueryResult.getMsgKey());
         theResult.setInserts(currentQueryResult.getInserts());

         //A one-time query has no refresh interval
         theResult.setQueryTimeIntervalSecs(0);
         // While a monitor is active, callers instead receive the monitor's own result object,
         // which that thread keeps updating in place.
         return( theResult );
      }
//end if
   }
//end queryAsyncMaster

   private QueryAsyncPPRCStatusResult queryAsyncMasterOnHardware(SessionFlags flags, int sessionNumber, String essName, int lssNumber, int ssid)
   {
      //Get the client on the hardware so we can query it
      DeviceServerMapping clientMappings = essHWLayer.getClientMapping(essName);

      //Now actually query this master
      return( essHWLayer.queryAsyncPPRCStatus(clientMappings, flags, sessionNumber, essName, lssNumber, ssid) );
   }
//end queryAsyncMasterOnHardware

   private int getMasterQueryInterval()
   {
      //Get the interval that the master query updates
      int timerValue = essHWLayer.getPropertyValue(ASYNC_MASTER_QUERY_TIMER_KEY, DEFAULT_MASTER_QUERY_TIMER_SECS);

      //Ensure that the value falls within the range that we will allow
      if(timerValue < MINIMUM_MASTER_QUERY_TIMER_SECS || timerValue > MAXIMUM_MASTER_QUERY_TIMER_SECS)
      {
         // Example: 3601 is rejected, traced, and 60 is used. The property is read on every
         // monitor pass, so a change takes effect at the next cycle.
         Trace.trace(8192L, this, "getMasterQueryInterval()",
                     "The specified master query interval of " + timerValue + " was invalid; values for this must be in the set [" + MINIMUM_MASTER_QUERY_TIMER_SECS + "," + MAXIMUM_MASTER_QUERY_TIMER_SECS + "]: will use the default value of " + DEFAULT_MASTER_QUERY_TIMER_SECS);
         //The value is invalid, so use the default.
         timerValue = DEFAULT_MASTER_QUERY_TIMER_SECS;
      }
//end if

      return( timerValue );
   }
//end getMasterQueryInterval

   private AsyncMasterQueryMonitor getMasterQueryMonitor(int sessionNumber, String essName, int lssNumber, int ssid)
   {
      //Look up the monitor for this master in the map.
      AsyncMasterQueryMonitor masterQuery = (AsyncMasterQueryMonitor)masterQueryMap.get(buildHashtableKey(sessionNumber,
                                                                                                          essName,
                                                                                                          lssNumber,
                                                                                                          ssid));

      //The master query may be null, which if it is we will return a null.  If it is not null, it contains the
      //query we wanted.
      return( masterQuery );
   }
//end getMasterQueryMonitor

   private static String buildHashtableKey(int sessionNumber, String essName, int lssNumber, int ssid)
   {
      //This ensures that the key is the same every time for the same master.
      return("SessionID=" + sessionNumber + ":" +
             "MasterESS=" + essName + ":" +
             "MasterLSS=" + Integer.toHexString(lssNumber) + ":" +
             "MasterSSID=" + Integer.toHexString(ssid));
   }
//end buildHashtableKey

   /**
   * Monitor the status of an asynchronous master.  This thread will inquire
   * the status of the master once every time interval until it is shutdown.
   */
   private static class AsyncMasterQueryMonitor extends Thread
   {
      private QueryAsyncMasterStatusResult masterQueryResult;
      private ConcurentRefreshCache queryRefreshCache;
      /**
       * When false, the loop in run() exits after its current pass.
       */
      private boolean queryThreadRunning;
      /**
       * When false, the monitor is paused: the thread stays alive but skips the hardware query and
       * waits without a timeout.
       */
      private boolean isQueryMonitorRunning;

      private final ESSAsyncMasterQueryMonitor owner;
//end members

      AsyncMasterQueryMonitor(ESSAsyncMasterQueryMonitor owner, QueryAsyncMasterStatusResult masterQueryResult)
      {
         this.owner = owner;

         queryThreadRunning = false;
         // queryThreadRunning stays false until run() starts, so isMasterQueryRunning is false
         // before then and callers query the hardware directly.
         isQueryMonitorRunning = true;

         this.masterQueryResult = masterQueryResult;
         queryRefreshCache = new ConcurentRefreshCache();
         queryRefreshCache.turnCacheNotifyOn();
      }
//end AsyncMasterQueryMonitor

      public void run()
      {
         Trace.trace(8192L, this, "run()",
                     "The Async query monitor with the master information " +
                     buildHashtableKey(masterQueryResult.getSessionNumber(), masterQueryResult.getMasterEssName(),
                                       masterQueryResult.getMasterLss(), masterQueryResult.getMasterSsid()) +
                     " has been started");
         queryThreadRunning = true;
         isQueryMonitorRunning = true;
         while(queryThreadRunning)
         {
            // The interval is re-read even while paused, so the value stored with each result is
            // the one in force for that query.
            int queryInterval = owner.getMasterQueryInterval();

            //If the monitor is running, the master query status needs to be checked
            if(isQueryMonitorRunning)
            {
               //Query the status of the master
               QueryAsyncPPRCStatusResult theResult = owner.queryAsyncMasterOnHardware(new SessionFlags(),
                                                                                       masterQueryResult.getSessionNumber(),
                                                                                       masterQueryResult.getMasterEssName(),
                                                                                       masterQueryResult.getMasterLss(),
                                                                                       masterQueryResult.getMasterSsid());

               //Move the current result to the previous result
               masterQueryResult.setPreviousResult(masterQueryResult.getCurrentResult());

               //Set the current result
               masterQueryResult.setCurrentResult(theResult);
               // The message key and inserts mirror the newest result, and the previous result
               // holds the one from the pass before.
               masterQueryResult.setMsgKey(theResult.getMsgKey());
               masterQueryResult.setInserts(theResult.getInserts());

               //Record the interval at which this result is refreshed
               masterQueryResult.setQueryTimeIntervalSecs(queryInterval);
            }
//end if

            if(queryThreadRunning)
            {
               // The wait is in milliseconds, so an interval of 60 seconds waits 60000 ms. A
               // resume or terminate notify ends the wait early.
               if(isQueryMonitorRunning)
               {
                  Trace.trace(8192L, this, "run()",
                              "The Async query monitor with the master information " +
                              buildHashtableKey(masterQueryResult.getSessionNumber(), masterQueryResult.getMasterEssName(),
                                                masterQueryResult.getMasterLss(), masterQueryResult.getMasterSsid()) +
                              " will wait " + queryInterval + " seconds before continuing with the next query");
                  //We need to wait until the time that we are supposed to query again
                  queryRefreshCache.callWait(queryInterval * 1000);
               }
               else
               {
                  Trace.trace(8192L, this, "run()",
                              "The Async query monitor with the master information " +
                              buildHashtableKey(masterQueryResult.getSessionNumber(), masterQueryResult.getMasterEssName(),
                                                masterQueryResult.getMasterLss(), masterQueryResult.getMasterSsid()) +
                              " will wait until the master session has been resumed before continuing");
                  // A paused monitor waits without a timeout until resumeQuery or terminateQuery
                  // notifies it.
                  queryRefreshCache.callWait();
               }
//end if
            }
//end if
         }
//end while
      }
//end run

      public QueryAsyncMasterStatusResult getQueryResult()
      {
         //Return the latest result of the master query.
         return( masterQueryResult );
      }
//end getQueryResult

      public synchronized void pauseQuery()
      {
         // No notify is sent, so a timed wait already in progress runs to its end before the next
         // pass sees the pause.
         isQueryMonitorRunning = false;
         Trace.trace(8192L, this, "pauseQuery()",
                     "The Async query monitor with the master information " +
                     buildHashtableKey(masterQueryResult.getSessionNumber(), masterQueryResult.getMasterEssName(),
                                       masterQueryResult.getMasterLss(), masterQueryResult.getMasterSsid()) +
                     " has been paused");
      }
//end pauseQuery

      public synchronized void resumeQuery()
      {
         isQueryMonitorRunning = true;
         // The notify wakes the waiting thread, so the resumed master is queried at once rather
         // than after the rest of the interval.
         queryRefreshCache.callNotify();
         Trace.trace(8192L, this, "resumeQuery()",
                     "The Async query monitor with the master information " +
                     buildHashtableKey(masterQueryResult.getSessionNumber(), masterQueryResult.getMasterEssName(),
                                       masterQueryResult.getMasterLss(), masterQueryResult.getMasterSsid()) +
                     " has been resumed");
      }
//end resumeQuery

      public synchronized void terminateQuery()
      {
         // Both flags are cleared before the notify, so the woken thread skips the query and exits
         // the loop, and isMasterQueryRunning turns false at once.
         queryThreadRunning = false;
         isQueryMonitorRunning = false;
         queryRefreshCache.callNotify();
         Trace.trace(8192L, this, "terminateQuery()",
                     "The Async query monitor with the master information " +
                     buildHashtableKey(masterQueryResult.getSessionNumber(), masterQueryResult.getMasterEssName(),
                                       masterQueryResult.getMasterLss(), masterQueryResult.getMasterSsid()) +
                     " has been terminated");
      }
//end terminateQuery

      public synchronized boolean isMasterQueryRunning()
      {
         // Both flags must be true: the thread has started and is not paused or terminated.
         return( queryThreadRunning && isQueryMonitorRunning );
      }
//end isMasterQueryRunning
   }
//end class
}
//end class
