package com.ibm.storage.hw;

/**
 * The remote interface of a hardware layer. It declares no operation of its own: the RMI stub's interface
 * hash allows only the operations of its super-interfaces and of the device-specific interface.
 */
public interface IHardwareLayer extends IHardwareMapping, IHardwareInterfaces {
}
