package ixdafen.lingxiu.com.ixdafen.bean;

/**
 * Answer of carResourceApp.queryCarResourceByPage as the wholesale list reads it: one page of car
 * sources and the number of sources that match the filters. Read with fastjson.
 */
public class CarResouce4Bean extends CarResouceBean {
}
