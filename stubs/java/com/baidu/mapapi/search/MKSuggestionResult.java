// Stand-in for the Baidu map SDK: result of a suggestion search (type only).
package com.baidu.mapapi.search;

public class MKSuggestionResult {
}
