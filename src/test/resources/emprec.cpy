      * Employee record, as built in code by com.bea.dmd.symbol.emprec.
       01  emp-record.
         03  emp-ssn             pic 9(09).
         03  emp-name.
           05  emp-name-last    pic x(15).
           05  emp-name-first   pic x(15).
           05  emp-name-mi      pic x(01).
         03  emp-addr.
           05  emp-addr-street  pic x(30).
           05  emp-addr-st      pic x(02).
           05  emp-addr-zip     pic x(09).
