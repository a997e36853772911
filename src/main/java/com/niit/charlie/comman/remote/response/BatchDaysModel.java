package com.niit.charlie.comman.remote.response;

/**
 * One entry of the batch-days list. No screen reads its fields, so none are mapped.
 */
public class BatchDaysModel {
}
