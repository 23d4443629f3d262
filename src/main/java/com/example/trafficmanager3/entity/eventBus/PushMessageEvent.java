/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.example.trafficmanager3.entity.eventBus;

public class PushMessageEvent {
}
