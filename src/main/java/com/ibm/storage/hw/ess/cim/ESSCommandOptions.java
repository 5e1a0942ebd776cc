package com.ibm.storage.hw.ess.cim;

/**
 *  Helper class containing the definitions for the values passed to the ESS commands.
 */
interface ESSCommandOptions {

   // command options for "attach replicas" command

   // general constants
   static final int COPY_TYPE_PPRC_ASYNC = 2;
   static final int COPY_TYPE_PPRC_SYNC = 3;
   static final int COPY_TYPE_PERSISTENT_FC = 4;
   static final int COPY_TYPE_NON_PERSISTENT_FC = 5;

   /**
    * OPTION_ATTACHREPLICAS_ASYNC_*: Asynchronous optional behaviors modifier
    * UINT16 values in the 200 range.
    */

   static final int OPTION_ATTACHREPLICAS_ASYNC_CRITICAL_MODE = 201;
   static final int OPTION_ATTACHREPLICAS_ASYNC_FAILBACK = 202;
   static final int OPTION_ATTACHREPLICAS_ASYNC_FAILOVER = 203;
   static final int OPTION_ATTACHREPLICAS_ASYNC_NO_INITIAL_COPY = 204;
   /**
    * 205 exists only for async, so from here the async and sync numbering differ.
    * SUSPEND_AFTER_CREATE is 206 for async but 305 for sync, and SECONDARY_READ_ENABLED is 207
    * versus 306.
    */
   static final int OPTION_ATTACHREPLICAS_ASYNC_NO_EXTENDED_DISTANCE = 205;
   static final int OPTION_ATTACHREPLICAS_ASYNC_SUSPEND_AFTER_CREATE = 206;
   static final int OPTION_ATTACHREPLICAS_ASYNC_SECONDARY_READ_ENABLED = 207;

   /**
    * OPTION_ATTACHREPLICAS_SYNC_*: PPRC Synchronous optional behaviors modifier:
    * UINT16 values in the 300 range.
    */
   static final int OPTION_ATTACHREPLICAS_SYNC_CRITICAL_MODE = 301;
   static final int OPTION_ATTACHREPLICAS_SYNC_FAILBACK = 302;
   static final int OPTION_ATTACHREPLICAS_SYNC_FAILOVER = 303;
   static final int OPTION_ATTACHREPLICAS_SYNC_NO_INITIAL_COPY = 304;
   static final int OPTION_ATTACHREPLICAS_SYNC_SUSPEND_AFTER_CREATE = 305;
   static final int OPTION_ATTACHREPLICAS_SYNC_SECONDARY_READ_ENABLED = 306;

   /**
    * OPTION_ATTACHREPLICAS_*: Association modifier
    */
   static final int OPTION_ATTACHREPLICAS_UNSYNCASSOC_MODIFIER = 400;
   /**
    * The modifier bases sit on whole hundreds, clear of the 200 and 300 option ranges.
    */
   static final int OPTION_ATTACHREPLICAS_UNSYNCUNASSOC_MODIFIER = 500;

   /**
    * OPTION_ATTACHREPLICAS_UNSYNC_*: Unsynchronized Background copy and
    * copy persistent modifier. There are 5 options.
    */
   static final int OPTION_ATTACHREPLICAS_UNSYNC_ACCELERATED_DESTAGE = 1;
   static final int OPTION_ATTACHREPLICAS_UNSYNC_NO_BACKGROUND_COPY = 2;
   static final int OPTION_ATTACHREPLICAS_UNSYNC_FREEZE_CONSISTENCY = 3;
   static final int OPTION_ATTACHREPLICAS_UNSYNC_INHIBIT_TARGET_WRITES = 4;
   static final int OPTION_ATTACHREPLICAS_UNSYNC_NO_PERMIT_IF_TARGET_ONLINE = 5;

   /**
    * OPTION_ATTACHREPLICAS_UNSYNCASSOC_*: Valid only for Unsynchronized 
    * persistent associations; Record faster initiation state change
    */
   static final int OPTION_ATTACHREPLICAS_UNSYNCASSOC_NO_RECORD_CHANGE = 406;


   /** 
    * Synchronize association modifiers (ass. to Operation)
    * Operation is a uint16 value that designate the operation to be performed.
    * The possible values for this parameter are:
    * - 2 =>DETACH--indicates detach data paths between existing replicas.
    * - 3 =>FRACTURE--indicates fracture existing synchronous replicas to make
    *          a full copy of currently replicated synchronous data immediately
    *          accessible to the target device.
    */
   static final int OPERATION_MODIFYSYNCHRONIZATION_DETACH = 2;
   static final int OPERATION_MODIFYSYNCHRONIZATION_FRACTURE = 3;


   /**
    * Synchronize association modifiers (ass. to Operation)
    * - 4 =>RESYNC_REPLICA--indicates resynchronize the out of sync 
    *     data on a unsynchronized replica.
    * - 5 =>RESTORE--indicates restore the target device data onto the source side.
    */
   static final int OPERATION_MODIFYSYNCHRONIZATION_RESTORE = 5;
   static final int OPERATION_MODIFYSYNCHRONIZATION_RESYNC   = 4;

   /**
    * These two are not among the operations listed for MULTIPLIER_MODIFYSYNCHRONIZATION_OPERATION.
    * For a listed one, RESYNC gives 4 x 100 = 400, and COPY_TYPE_PPRC_ASYNC gives 2 x 10000 =
    * 20000.
    */
   static final int OPERATION_MODIFYSYNCHRONIZATION_RESET_TO_SYNC = 10;
   static final int OPERATION_MODIFYSYNCHRONIZATION_RESET_TO_ASYNC = 11;


   // Note: this value must be multiplied by either COPY_TYPE_PPRC_ASYNC or 
   // COPY_TYPE_PPRC_SYNC depending on the current (or desired) replica state.
   static final int MULTIPLIER_MODIFYSYNCHRONIZATION_COPY_TYPE = 10000;
   // Note: this value must be multiplied by either OPERATION_MODIFYSYNCHRONIZATION_DETACH
   // OPERATION_MODIFYSYNCHRONIZATION_FRACTURE, OPERATION_MODIFYSYNCHRONIZATION_RESYNC or
   // OPERATION_MODIFYSYNCHRONIZATION_RESTORE depending on the operation to be performed.
   static final int MULTIPLIER_MODIFYSYNCHRONIZATION_OPERATION = 100;

   
   /**
    * Synchronize association modifiers (ass. to Options)
    * The following represents the modifiers for OPERATION 2 DETACH:
    */
   static final int OPTION_MODIFYSYNCHRONIZATION_DETACH_INITIATE_BACKGROUND_COPY = 2;
   /**
    * The detach option values 2, 3, 8 and 9 do not collide with FRACTURE's 4 or RESYNC's 7, so
    * each option number belongs to one operation.
    */
   static final int OPTION_MODIFYSYNCHRONIZATION_DETACH_ISSUE_TARGET = 3;
   // operations for FlashCopy Detach
   static final int OPTION_MODIFYSYNCHRONIZATION_DETACH_COMMIT_FC = 8;
   static final int OPTION_MODIFYSYNCHRONIZATION_DETACH_REVERT_FC = 9;
   /** 
    *  The following represents the modifiers for OPERATION 3 FRACTURE
    */

   static final int OPTION_MODIFYSYNCHRONIZATION_FRACTURE_ISSUE_TARGET = 4;   

   /**
    * The following represents the modifiers for OPERATION 4 RESYNC
    */
   static final int OPTION_MODIFYSYNCHRONIZATION_RESYNC_INITIATE_BACKGROUND_COPY = 7;

   /**
    * The following represents the possible options for the AttachPath method:
    */
   static final int OPTION_ATTACHPATHS_DO_NOT_CREATE_IF_PATH_EXISTS = 0;
   /**
    * AttachPath options count from 0, so 0 is a real option rather than "none".
    */
   static final int OPTION_ATTACHPATHS_CONSISTENCY_GROUP = 1;
   static final int OPTION_ATTACHPATHS_FORCE_REPLACE = 2;

   /**
    * DetachPaths has its own numbering. Its 1 is unrelated to
    * OPTION_ATTACHPATHS_CONSISTENCY_GROUP.
    */
   static final int OPTION_DETACHPATHS_FORCE_IF_PAIRS_EXIST = 1;

}
