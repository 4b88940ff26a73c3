/*
 * Empty interface that is the element type of BLog's feedback listener list.
 */
package org.velreren.android.corejar.bizlog;

public interface IFeedbackListener {

}
