/*
 * Wires HibernateDao to an in-memory H2 database that maps only Book and stores four books: three
 * through calls where the DAO handles the session, and one through a session the caller opens and
 * closes. It then prints the lookup by id, the full list, one page of it, and criteria matches
 * with and without paging.
 */
package com.spring.hibernate.dao;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.hibernate.criterion.Restrictions;

/**
 * Runs each job of HibernateDao on H2 in memory and prints what comes back.
 */
public class Example {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the named in-memory database alive between connections, and create
	 * rebuilds the Book table each time a factory is built.
	 */
	static SessionFactory sessionFactory(String name) {
		return new Configuration().addAnnotatedClass(Book.class)
				.setProperty("hibernate.connection.url", "jdbc:h2:mem:" + name + ";DB_CLOSE_DELAY=-1")
				.setProperty("hibernate.hbm2ddl.auto", "create")
				.buildSessionFactory();
	}

	public static void main(String[] args) {
		try (SessionFactory sessionFactory = sessionFactory("example")) {
			HibernateDao dao = new HibernateDao();
			dao.setSessionFactory(sessionFactory);
			Book dune = dao.save(new Book("Dune", 412));
			dao.save(new Book("Emma", 474));
			dao.save(new Book("Ulysses", 730));
			System.out.println("save: " + dune);
			try (Session session = sessionFactory.openSession()) {
				System.out.println("save in a caller's session: " + dao.save(session, new Book("Beloved", 324)));
			}
			System.out.println("findById " + dune.id + ": " + dao.findById(Book.class, dune.id));
			System.out.println("findAll: " + dao.findAll(Book.class));
			// As the tests show, 1 is the zero-based first row and 2 the row limit, so the first
			// saved book is skipped.
			System.out.println("findAll page 1, 2: " + dao.findAll(Book.class, 1, 2));
			System.out.println("findBy pages > 400: " + dao.findBy(Book.class, Restrictions.gt("pages", 400)));
			System.out.println("findBy pages > 400, page 1, 1: " + dao.findBy(Book.class, 1, 1, Restrictions.gt("pages", 400)));
		}
	}
}
