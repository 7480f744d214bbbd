/*
 * Implements generic persistence over a Hibernate SessionFactory, with each operation in two
 * forms: one opens its own session, delegates to its twin and closes it on return, while the twin
 * works on a caller-supplied session that the caller keeps open. Only saving runs in a
 * transaction. Reads build a Criteria for the entity class, add any restrictions, apply
 * first-result/max-results paging where requested, and list the results.
 */
package com.spring.hibernate.dao;

import java.io.Serializable;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.criterion.Criterion;

public class HibernateDao implements InterfaceDao {

	/**
	 * Must be set before any method that opens its own session, since those dereference it
	 * directly.
	 */
	private SessionFactory sessionFactory;

	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	@Override
	public <T> T save(T object) {
		// Try-with-resources closes the session after delegating, so the returned entity is no
		// longer attached to any open session.
		try (Session session = this.sessionFactory.openSession()){
			return save(session, object);
		}
	}

	@Override
	public <T, ID extends Serializable> T findById(Class<T> type, ID id) {
		try(Session session = this.sessionFactory.openSession()) {
			return findById(session, type, id);
		}
	}

	@Override
	public <T> List<T> findAll(Class<T> type, int initResult, int maxResult) {
		try(Session session = this.sessionFactory.openSession()){
			return findAll(session, type, initResult, maxResult);
		}
	}

	@Override
	public <T> List<T> findAll(Class<T> type) {
		try(Session session = this.sessionFactory.openSession()) {
			return findAll(session, type);
		}
	}

	@Override
	public <T> T save(Session session, T object) {
		// Declared outside the try so the catch can see it; if beginTransaction itself fails, tx
		// stays null and there is nothing to roll back.
		Transaction tx = null;
		try {
			tx = session.beginTransaction();
			session.persist(object);
			tx.commit();
			return object;
		} catch (Throwable t) {
			// roll back whatever was started, then propagate the original failure
			if(tx != null) {
				tx.rollback();
			}
			// Rethrowing a Throwable compiles without a throws clause because the try block throws
			// only unchecked exceptions (precise rethrow).
			throw t;
		}
	}

	@Override
	public <T, ID extends Serializable> T findById(Session session, Class<T> type, ID id) {
		// Returns null when no row has this identifier.
		return session.get(type, id);
	}

	@Override
	public <T> List<T> findAll(Session session, Class<T> type, int initResult, int maxResult) {
		Criteria criteria = session.createCriteria(type);
		// First result is zero-based, so initResult 20 and maxResult 10 return the 21st to 30th
		// rows.
		paginate(criteria, initResult, maxResult);
		return criteria.list();
	}

	@Override
	public <T> List<T> findAll(Session session, Class<T> type) {
		return session.createCriteria(type).list();
	}

	private void paginate(Criteria criteria, int initResult, int maxResult) {
		criteria.setFirstResult(initResult).setMaxResults(maxResult);
	}

	/**
	 * Adds every given condition as a restriction to the criteria.
	 */
	private void findBy(Criteria criteria, Criterion... conditions) {
		// With no conditions nothing is added, and the query returns every row of the type.
		for(Criterion c : conditions) {
			criteria.add(c);
		}
	}

	@Override
	public <T> List<T> findBy(Class<T> type, int initResult, int maxResult, Criterion... conditions) {
		try(Session session = this.sessionFactory.openSession()) {
			return findBy(session, type, initResult, maxResult, conditions);
		}
	}

	@Override
	public <T> List<T> findBy(Class<T> type, Criterion... conditions) {
		try(Session session = this.sessionFactory.openSession()) {
			return findBy(session, type, conditions);
		}

	}

	@Override
	public <T> List<T> findBy(Session session, Class<T> type, int initResult, int maxResult, Criterion... conditions) {
		Criteria criteria = session.createCriteria(type);
		// Criteria restrictions are ANDed together, and paging then counts only the matching rows.
		findBy(criteria, conditions);
		paginate(criteria, initResult, maxResult);
		return criteria.list();
	}

	@Override
	public <T> List<T> findBy(Session session, Class<T> type, Criterion... conditions) {
		Criteria criteria = session.createCriteria(type);
		findBy(criteria, conditions);
		return criteria.list();
	}

	public SessionFactory getSessionFactory() {
		return this.sessionFactory;
	}

}
