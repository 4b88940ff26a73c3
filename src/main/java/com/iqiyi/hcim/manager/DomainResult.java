/*
 * Empty package-private class with no fields or methods.
 */
package com.iqiyi.hcim.manager;

class DomainResult {
}
