package com.melmeria.nmp.event;

/**
 * An enrolment of mine changed (e.g. cancelled): my activities reload.
 */
public class ActiveRefreshEvent {
}
