/*
 * Declares a generic data-access contract keyed by entity class: save, lookup by identifier,
 * listing all rows, and listing rows matching Criterion restrictions, with optional
 * first-result/max-results paging on the lists. Every operation has a twin taking a Session, so
 * callers can run several calls on one session they manage themselves.
 */
package com.spring.hibernate.dao;

import java.io.Serializable;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.criterion.Criterion;

public interface InterfaceDao {
	
	<T> T save(T object);
	<T, ID extends Serializable> T findById(Class<T> type, ID id);
	<T> List<T> findAll(Class<T> type, int initResult, int maxResult);
	<T> List<T> findAll(Class<T> type);
	
	<T> T save(Session session, T object);
	<T, ID extends Serializable> T findById(Session session, Class<T> type, ID id);
	<T> List<T> findAll(Session session, Class<T> type, int initResult, int maxResult);
	<T> List<T> findAll(Session session, Class<T> type);
	
	<T> List<T> findBy(Class<T> type, int initResult, int maxResult, Criterion... conditions);
	<T> List<T> findBy(Class<T> type, Criterion... conditions);
	<T> List<T> findBy(Session session, Class<T> type, int initResult, int maxResult, Criterion... conditions);
	<T> List<T> findBy(Session session, Class<T> type, Criterion... conditions);
}
