package com.dalmeto.webcontainer.model;

/**
 * The page's share request as WebNewActivity keeps it while the share runs.
 */
public class ShareObject {
}
