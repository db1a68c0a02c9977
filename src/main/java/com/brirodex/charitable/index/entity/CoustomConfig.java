package com.brirodex.charitable.index.entity;

/**
 * Config section that no screen reads yet; kept so the backend's JSON maps onto AppConfig.
 */
public class CoustomConfig {
}
