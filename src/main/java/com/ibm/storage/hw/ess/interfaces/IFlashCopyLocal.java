package com.ibm.storage.hw.ess.interfaces;

import com.ibm.storage.hw.common.ess.FCFlags;
import com.ibm.storage.hw.results.CommandResult;

/**
 * The FlashCopy operation of one ESS hardware client, called in the same JVM.
 */
public interface IFlashCopyLocal {

	CommandResult fcCommand(FCFlags flags, String boxName, int sourceLSS, int[] sourceVolumes, int targetLSS,
			int[] targetVolumes);
}
