package com.daltedex.smartdialer.notify.data;

import java.io.Serializable;

/**
 * Payload of NotifyService.postRead; the envelope's result code alone tells the outcome.
 */
public class ReadModel implements Serializable {
}
