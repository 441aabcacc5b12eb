package com.velrito.dailypost_punjabi.models;

/**
 * A post in a list, with the same fields as TrendingModel.
 */
public class TopNewsModel extends TrendingModel {
}
